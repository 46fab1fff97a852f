package com.zalneza.stadia1.zalneza.pollQuiz.model;

import java.io.Serializable;

/**
 * The pairing the user plays in: its two teams.
 */
public class Teamvsteam implements Serializable {

    private UserTeam team1;
    private UserTeam team2;

    public UserTeam getTeam1() {
        return team1;
    }

    public UserTeam getTeam2() {
        return team2;
    }
}
