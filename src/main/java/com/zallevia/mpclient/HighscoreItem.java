/*
 * Highscore list entry with a score, a timestamp and a player; getId returns the entry id, not the
 * player's id.
 */
package com.zallevia.mpclient;

import com.zallevia.mpclient.list.ListEntry;
import com.galvotix.a.socket.Encodable;

import java.io.Serializable;

public class HighscoreItem implements ListEntry, Encodable, Serializable
{
    private static final long serialVersionUID = 3660093338433028716L;

    public long mEntry;
    public long mScore;
    public long mTs;
    public PlayerInfo mPlayer;

    public HighscoreItem()
    {
    }

    public HighscoreItem(long entry, long score, long ts, PlayerInfo player)
    {
        mEntry = entry;
        mScore = score;
        mTs = ts;
        mPlayer = player;
    }

    public long getId()
    {
        return mEntry;
    }
}
