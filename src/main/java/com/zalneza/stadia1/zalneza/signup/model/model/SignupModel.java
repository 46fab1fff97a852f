package com.zalneza.stadia1.zalneza.signup.model.model;

import java.io.Serializable;

/**
 * Reply to user/create. code is a number as text, and "200" means success; msg is the server's
 * message otherwise.
 */
public class SignupModel implements Serializable {

    private String code;
    private String msg;
    private String token;
    /**
     * JSON key display_name, as in the leaderboard's user; the getter is named getDisplayname().
     */
    private String display_name;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getToken() {
        return token;
    }

    public String getDisplayname() {
        return display_name;
    }
}
