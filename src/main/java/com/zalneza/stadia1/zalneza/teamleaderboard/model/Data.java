package com.zalneza.stadia1.zalneza.teamleaderboard.model;

import java.io.Serializable;

/**
 * One row of the team leaderboard. Points and the win, loss and draw counts are text, shown as
 * they come.
 */
public class Data implements Serializable {

    private Team team;
    private String points;
    private String matchwin;
    private String matchloose;
    private String matchdraw;

    public Team getTeam() {
        return team;
    }

    public String getPoints() {
        return points;
    }

    public String getMatchwin() {
        return matchwin;
    }

    public String getMatchloose() {
        return matchloose;
    }

    public String getMatchdraw() {
        return matchdraw;
    }
}
