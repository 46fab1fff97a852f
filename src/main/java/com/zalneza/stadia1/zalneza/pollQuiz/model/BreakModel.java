/*
 * Holds one break or score update: the two team point totals, a list of per-user entries, a result
 * code and a message. Every getter returns the stored reference as it is.
 */
package com.zalneza.stadia1.zalneza.pollQuiz.model;

import java.io.Serializable;
import java.util.List;

public class BreakModel implements Serializable {

    /**
     * Package-private, unlike the other fields, and the only field that toString leaves out.
     */
    String message;
    private int teampoints2;
    private int teampoints1;
    /**
     * Each entry links a user to their team, their points and the pairing of teams.
     */
    private List<CurrentUser> currentUser;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    private String code;

    public int getTeampoints2() {
        return teampoints2;
    }

    public void setTeampoints2(int teampoints2) {
        this.teampoints2 = teampoints2;
    }

    public int getTeampoints1() {
        return teampoints1;
    }

    public void setTeampoints1(int teampoints1) {
        this.teampoints1 = teampoints1;
    }

    public List<CurrentUser> getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(List<CurrentUser> currentUser) {
        this.currentUser = currentUser;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string with the two point totals, the user list (through each
        // CurrentUser's own toString) and the code.
        return "ClassPojo [teampoints2 = " + teampoints2 + ", teampoints1 = " + teampoints1 + ", currentUser = " + currentUser + ", code = " + code + "]";
    }
}
