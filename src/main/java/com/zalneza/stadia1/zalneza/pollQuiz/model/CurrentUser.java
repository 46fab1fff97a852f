/*
 * Holds one user's standing in a match: an id, the user, the user's team, the pairing of teams and
 * the user's points. It is a serializable holder whose accessors only read and write their own
 * field.
 */
package com.zalneza.stadia1.zalneza.pollQuiz.model;

import java.io.Serializable;

public class CurrentUser implements Serializable {

    private String id;
    private UserTeam userteam;
    /**
     * Points are kept as text, so any arithmetic on them needs a parse at the call site.
     */
    private String points;
    private User user;
    private Teamvsteam teamvsteam;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserTeam getUserteam() {
        return userteam;
    }

    public void setUserteam(UserTeam userteam) {
        this.userteam = userteam;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Teamvsteam getTeamvsteam() {
        return teamvsteam;
    }

    public void setTeamvsteam(Teamvsteam teamvsteam) {
        this.teamvsteam = teamvsteam;
    }

    @Override
    public String toString() {
        // Nested objects appear through their own toString, so the output depends on how those
        // classes format themselves.
        return "ClassPojo [id = " + id + ", userteam = " + userteam + ", points = " + points + ", user = " + user + ", teamvsteam = " + teamvsteam + "]";
    }
}
