package com.zalneza.stadia1.zalneza.pollQuiz.model;

import java.io.Serializable;

/**
 * A team's name and the path of its logo below the imageurl string. Also the type of both sides
 * of a Teamvsteam.
 */
public class UserTeam implements Serializable {

    private String name;
    private String image_path;

    public String getName() {
        return name;
    }

    public String getImage_path() {
        return image_path;
    }
}
