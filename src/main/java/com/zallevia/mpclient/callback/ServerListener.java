package com.zallevia.mpclient.callback;

public interface ServerListener {
    /**
     * Called with the lowest app version that the server accepts.
     */
    void onMinVersion(int minVersion);
    void onConnectionLost();
    void onConnected();
    void onLoggedIn();
}
