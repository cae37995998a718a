package com.zallevia.mpclient.callback;

public interface SessionListener {
    /**
     * Called when the server assigns a session id.
     */
    public void onSessionId(long sessionId);
    /**
     * Called when the session ends.
     */
    public void onSessionEnd();
}
