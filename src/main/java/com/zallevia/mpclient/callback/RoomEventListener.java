/*
 * Callbacks for room counters: games played and running, and players online, playing and chatting.
 */
package com.zallevia.mpclient.callback;

public interface RoomEventListener {
    public abstract void onGamesPlayed(long count);

    public abstract void onGamesRunning(int count);

    public abstract void onPlayersOnline(int count);

    public abstract void onPlayersPlaying(int count);

    public abstract void onPlayersChatting(int count);
}
