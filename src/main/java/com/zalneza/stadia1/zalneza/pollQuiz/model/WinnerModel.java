/*
 * Holds the end result of a match: both team point totals, a list of per-user results, a code, a
 * message and whether the current user won. Unset fields read as null, and unset primitives read
 * as 0 or false.
 */
package com.zalneza.stadia1.zalneza.pollQuiz.model;

import java.io.Serializable;
import java.util.List;

public class WinnerModel implements Serializable{

    private int teampoints2;
    private int teampoints1;
    private List<CurrentUserWin> currentUser;

    /**
     * getMessage and setMessage use the same msg field as getMsg and setMsg, so a value set
     * through one pair is read through the other.
     */
    public String getMessage() {
        return msg;
    }

    public void setMessage(String message) {
        this.msg = message;
    }

    /**
     * Defaults to false, so a result that never sets it counts as not won.
     */
    private boolean youwin;
    private String code;

    /**
     * Declared below the methods that use it. It is the single store behind both message accessor
     * pairs.
     */
    private String msg;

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

    public List<CurrentUserWin> getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(List<CurrentUserWin> currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * The boolean getter uses a "get" prefix, not "is".
     */
    public boolean getYouwin() {
        return youwin;
    }

    public void setYouwin(boolean youwin) {
        this.youwin = youwin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Prints msg only once, even though it has two accessor names.
        return "ClassPojo [teampoints2 = "+teampoints2+", teampoints1 = "+teampoints1+", currentUser = "+currentUser+", youwin = "+youwin+", code = "+code+", msg = "+msg+"]";
    }
}
