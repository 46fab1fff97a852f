package com.zalneza.stadia1.zalneza.playerleaderboard.model;

/**
 * The signed-in user's own entry in the player leaderboard: the same fields as a ranked player's.
 */
public class You extends Profilelist {
}
