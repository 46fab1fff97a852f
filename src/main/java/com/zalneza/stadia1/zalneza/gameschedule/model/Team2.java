package com.zalneza.stadia1.zalneza.gameschedule.model;

/**
 * team2 of a schedule entry: the same fields as {@link Team1}.
 */
public class Team2 extends Team1 {
}
