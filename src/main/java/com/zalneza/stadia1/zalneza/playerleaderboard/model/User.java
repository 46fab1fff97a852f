package com.zalneza.stadia1.zalneza.playerleaderboard.model;

import java.io.Serializable;

/**
 * A player's name and the path of the picture below the imageurl string.
 */
public class User implements Serializable {

    private String display_name;
    private String profile_pic;

    public String getDisplay_name() {
        return display_name;
    }

    public String getProfile_pic() {
        return profile_pic;
    }
}
