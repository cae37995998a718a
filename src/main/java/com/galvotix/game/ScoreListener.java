/*
 * Callback that receives a player and the score awarded to them.
 */
package com.galvotix.game;

public interface ScoreListener {
	void onScoreAwarded(Player player, int score);

}
