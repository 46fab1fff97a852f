/*
 * Holds the server's reply to a team choice: a result code, the saved team id, the id of the
 * pairing of teams and a message. All four are strings, so callers parse the ids and the code
 * themselves.
 */
package com.zalneza.stadia1.zalneza.teamchosser.model;

import java.io.Serializable;

public class TeamChooserModel implements Serializable{
    /**
     * MatchUpActivity parses this as an int and treats 200 as success.
     */
    private String code;
    /**
     * Parsed as an int and saved in UserPreference as the chosen team id.
     */
    private String teamId;
    private String team_vs_team_id;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getTeam_vs_team_id() {
        return team_vs_team_id;
    }

    public void setTeam_vs_team_id(String team_vs_team_id) {
        this.team_vs_team_id = team_vs_team_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Shown to the user as a toast; MatchUpActivity skips the toast on success when it is empty.
     */
    private String msg;

    @Override
    public String toString() {
        return "ClassPojo [code = "+code+", teamId = "+teamId+", team_vs_team_id = "+team_vs_team_id+", msg = "+msg+"]";
    }
}
