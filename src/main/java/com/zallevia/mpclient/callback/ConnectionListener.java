package com.zallevia.mpclient.callback;

/**
 * Observe the connection state.
 *
 */
public interface ConnectionListener{
	/**
	 * Called on connection state transitions.
	 */
	public void onConnected();
	public void onDisconnected();
}
