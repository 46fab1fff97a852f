package com.zalneza.stadia1.zalneza.teamleaderboard.model;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to teamleaderboard: status code as text ("200" on success), the server's message and the
 * ranked teams.
 */
public class TeamLeaderBoardModel implements Serializable {

    private String code;
    private String message;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<Data> getData() {
        return data;
    }
}
