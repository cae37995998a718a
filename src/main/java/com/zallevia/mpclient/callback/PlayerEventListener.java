package com.zallevia.mpclient.callback;

/**
 * Listener of events of a player.
 *
 */
public interface PlayerEventListener {
    /**
     * Players are identified only by their user id.
     */
    void onPlayerJoined(long userId);
    void onPlayerLeft(long userId);
}
