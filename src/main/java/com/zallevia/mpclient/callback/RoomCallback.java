package com.zallevia.mpclient.callback;

/**
 * Receives incoming challenges and their cancels.
 *
 */
public interface RoomCallback {
    /**
     * Returns true when the challenge is handled, so no later listener gets it.
     */
    boolean handleChallenge(long challengerId, String challengerName, String text);
    void onChallengeCancelled(long challengerId);
}
