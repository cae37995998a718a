package com.zallevia.mpclient.callback;

/**
 * Told how a reconnect to a running game ended.
 *
 */
public interface ConnectionListener{
	/**
	 * Called when the server failed, or managed, to put the player back into the game.
	 */
	public void onReconnectFailed();
	public void onReconnected();
}
