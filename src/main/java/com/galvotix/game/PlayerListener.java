package com.galvotix.game;

/**
 * Notified when a player's state changes.
 */
public interface PlayerListener {
	void onPlayerUpdated(Player player);

}
