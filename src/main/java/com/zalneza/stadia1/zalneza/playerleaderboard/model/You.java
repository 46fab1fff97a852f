package com.zalneza.stadia1.zalneza.playerleaderboard.model;

import java.io.Serializable;

/**
 * The signed-in user's own entry in the player leaderboard. Points are a number as text.
 */
public class You implements Serializable {

    private String points;
    private User user;

    public String getPoints() {
        return points;
    }

    public User getUser() {
        return user;
    }
}
