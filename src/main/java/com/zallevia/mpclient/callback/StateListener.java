package com.zallevia.mpclient.callback;

public interface StateListener {
    /**
     * State values are plain ints defined by the caller.
     */
    void onStateChanged(int state);
    void onConnectionLost();
    void onEnd();
    void onCancel();
}
