/*
 * Callbacks for a match: its start, a new seed, score reports and full details.
 */
package com.zallevia.mpclient.callback;

public interface MatchListener {
    public void onMatchStart();
    public void onMatchUpdate(int seed);
    public void onMatchScore(int level, int score);
    public void onMatchDetails(int seed, int level, int timeLimit, String piecesJson);
}
