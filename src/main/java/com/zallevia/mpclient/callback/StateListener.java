package com.zallevia.mpclient.callback;

public interface StateListener {
    /**
     * Called with the lowest app version that the server accepts.
     */
    void onMinVersion(int minVersion);
    void onConnectionLost();
    void onConnected();
    void onLoggedIn();
}
