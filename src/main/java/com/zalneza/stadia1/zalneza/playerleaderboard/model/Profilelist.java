package com.zalneza.stadia1.zalneza.playerleaderboard.model;

import java.io.Serializable;

/**
 * One ranked player in the player leaderboard. Points are a number as text.
 */
public class Profilelist implements Serializable {

    private String points;
    private User user;

    public String getPoints() {
        return points;
    }

    public User getUser() {
        return user;
    }
}
