package com.zalneza.stadia1.zalneza.teamleaderboard.model;

import java.io.Serializable;

/**
 * The team of a leaderboard row: its name and the path of its logo below the imageurl string.
 */
public class Team implements Serializable {

    private String name;
    private String image_path;

    public String getName() {
        return name;
    }

    public String getImage_path() {
        return image_path;
    }
}
