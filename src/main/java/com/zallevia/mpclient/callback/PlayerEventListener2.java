package com.zallevia.mpclient.callback;

public interface PlayerEventListener2 {
    /**
     * Receives two long values for one player update.
     */
    public abstract void onPlayerUpdated(long l, long l1);

    /**
     * Called when all player data should be reloaded.
     */
    public abstract void onRefresh();
}
