package com.zallevia.mpclient.callback;

public interface PlayerEventListener2 {
    /**
     * Receives one point of the rating graph: its time and its value.
     */
    public abstract void onGraphValue(long time, long value);

    /**
     * Called when the graph is complete.
     */
    public abstract void onGraphComplete();
}
