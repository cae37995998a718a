package com.galvotix.game;

/**
 * Notified when a player's turn time runs out.
 */
public interface PlayerListener {
	void onTurnTimeExceeded(Player player);

}
