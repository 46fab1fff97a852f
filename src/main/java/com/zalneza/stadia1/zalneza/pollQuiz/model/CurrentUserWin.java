package com.zalneza.stadia1.zalneza.pollQuiz.model;

import java.io.Serializable;

/**
 * One entry of WinnerModel's list: the winning team and its points, as text.
 */
public class CurrentUserWin implements Serializable {

    private UserTeam userteam;
    private String points;

    public UserTeam getUserteam() {
        return userteam;
    }

    public String getPoints() {
        return points;
    }
}
