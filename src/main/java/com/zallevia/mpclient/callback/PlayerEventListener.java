package com.zallevia.mpclient.callback;

/**
 * Told when the game host starts or ends a game of a player.
 *
 */
public interface PlayerEventListener {
    /**
     * Players are identified only by their user id.
     */
    void onGameStarted(long userId);
    void onGameEnded(long userId);
}
