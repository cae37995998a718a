package com.zallevia.mpclient.callback;

/**
 * It is for room related events.
 *
 */
public interface RoomCallback {
    /**
     * Returns a boolean to the caller about the invite; its meaning is set by implementers.
     */
    boolean handleInvite(long roomId, String roomName, String fromName);
    void onRemoved(long roomId);
}
