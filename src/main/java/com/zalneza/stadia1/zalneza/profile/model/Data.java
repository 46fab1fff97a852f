/*
 * Pairs a user's team with the pairing of teams for the profile screen. Both fields are null until
 * set.
 */
package com.zalneza.stadia1.zalneza.profile.model;

import java.io.Serializable;

public class Data implements Serializable {

    private UserTeam userteam;
    private Teamvsteam teamvsteam;

    public UserTeam getUserteam() {
        return userteam;
    }

    public void setUserteam(UserTeam userteam) {
        this.userteam = userteam;
    }

    public Teamvsteam getTeamvsteam() {
        return teamvsteam;
    }

    public void setTeamvsteam(Teamvsteam teamvsteam) {
        this.teamvsteam = teamvsteam;
    }

    @Override
    public String toString() {
        // Prints userteam under the label "user", so look for that label when reading logs.
        return "ClassPojo [user = " + userteam + ", teamvsteam = " + teamvsteam + "]";
    }
}
