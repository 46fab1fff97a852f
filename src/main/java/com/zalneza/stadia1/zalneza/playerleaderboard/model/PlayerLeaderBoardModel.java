/*
 * Serializable data holder for a leaderboard reply: a message, a code, a list of Profilelist
 * entries, a list of You entries and the current user's rank, each set and read through a plain
 * setter and getter.
 */
package com.zalneza.stadia1.zalneza.playerleaderboard.model;

import java.io.Serializable;
import java.util.List;

public class PlayerLeaderBoardModel implements Serializable{

    private String msg;

    private List<Profilelist> profilelist;

    /**
     * Stays 0 until setCurrentuserrank is called, since an int field cannot be null.
     */
    private int currentuserrank;

    private List<You> you;

    private String code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<Profilelist> getProfilelist() {
        return profilelist;
    }

    public void setProfilelist(List<Profilelist> profilelist) {
        this.profilelist = profilelist;
    }

    public int getCurrentuserrank() {
        return currentuserrank;
    }

    public void setCurrentuserrank(int currentuserrank) {
        this.currentuserrank = currentuserrank;
    }

    public List<You> getYou() {
        return you;
    }

    public void setYou(List<You> you) {
        this.you = you;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        // Lists every field except msg; the two lists print through their own toString.
        return "ClassPojo [profilelist = " + profilelist + ", currentuserrank = " + currentuserrank + ", you = " + you + ", code = " + code + "]";
    }
}
