/*
 * Holds one match entry of a game schedule as a serializable bean. It carries an id, the two sides
 * as Team1 and Team2 objects, whether the match is live and selectable, and a message string, each
 * read and written through plain getters and setters.
 */
package com.zalneza.stadia1.zalneza.gameschedule.model;

import java.io.Serializable;

public class Data implements Serializable{

    private String id;

    private Team1 team1;

    private Team2 team2;

    private boolean islive;
    private boolean is_selectable;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    private  String msg;

    /**
     * This boolean getter takes the field's own name instead of an isXxx form, and it returns the
     * flag stored by setIs_selectable.
     */
    public boolean is_selectable() {
        return is_selectable;
    }

    public void setIs_selectable(boolean is_selectable) {
        this.is_selectable = is_selectable;
    }
    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    public boolean getIslive ()
    {
        return islive;
    }

    public void setIslive (boolean islive)
    {
        this.islive = islive;
    }

    public Team1 getTeam1 ()
    {
        return team1;
    }

    public void setTeam1 (Team1 team1)
    {
        this.team1 = team1;
    }

    public Team2 getTeam2 ()
    {
        return team2;
    }

    public void setTeam2 (Team2 team2)
    {
        this.team2 = team2;
    }

    @Override
    public String toString()
    {
        // The text covers the id, the live flag and both teams, but it leaves out msg and
        // is_selectable.
        return "ClassPojo [id = "+id+", islive = "+islive+", team1 = "+team1+", team2 = "+team2+"]";
    }
}
