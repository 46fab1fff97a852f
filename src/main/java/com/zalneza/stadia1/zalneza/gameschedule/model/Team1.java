package com.zalneza.stadia1.zalneza.gameschedule.model;

import java.io.Serializable;

/**
 * team1 (and, as Team2, team2) of a schedule entry. The id is a number as text; is_selectable tells whether the user may
 * pick this side.
 */
public class Team1 implements Serializable {

    private String id;
    private String name;
    private String image_path;
    private boolean is_selectable;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_path() {
        return image_path;
    }

    public boolean is_selectable() {
        return is_selectable;
    }
}
