/*
 * Callbacks a handler makes when it connects, when it receives a message, and when it closes.
 */
package com.galvotix.a.socket;

public interface SocketListener {
	public void onConnected(SocketHandler handler);
	public void onMessage(SocketHandler handler, Object item);
	public void onClosed(SocketHandler handler);
}
