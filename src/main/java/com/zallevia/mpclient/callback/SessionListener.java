package com.zallevia.mpclient.callback;

public interface SessionListener {
    /**
     * Called when a game is asked to be spectated.
     */
    public void onSpectate(long gameId);
    /**
     * Called when the server refuses the spectate.
     */
    public void onSpectateFailed();
}
