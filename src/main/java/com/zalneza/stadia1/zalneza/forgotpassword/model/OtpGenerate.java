package com.zalneza.stadia1.zalneza.forgotpassword.model;

import java.io.Serializable;

/**
 * Reply to the OTP request, which mails the code to the user. code is a number (200 on success);
 * the token and message are text.
 */
public class OtpGenerate implements Serializable {

    private int code;
    private String token;
    private String message;

    public int getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    public String getMessage() {
        return message;
    }
}
