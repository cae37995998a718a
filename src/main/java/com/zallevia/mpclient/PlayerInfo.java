/*
 * Player record and list entry with an id, a name, an image flag and a rating. The shorter
 * constructors chain down to the four-argument one, which sets no image and a rating of -1.
 */
package com.zallevia.mpclient;

import com.zallevia.mpclient.list.ListEntry;
import com.galvotix.a.socket.Encodable;

import java.io.Serializable;

public class PlayerInfo implements ListEntry, Encodable, Serializable
{
    private static final long serialVersionUID = 6650698337955749003L;

    public long mPlayerId;
    public String mPlayerName;
    public boolean mHasImg;
    public int mRating;

    public PlayerInfo()
    {
    }

    public PlayerInfo(long id, String name, boolean hasImg, int rating)
    {
        mPlayerId = id;
        mPlayerName = name;
        mHasImg = hasImg;
        mRating = rating;
    }

    public PlayerInfo(long playerId)
    {
        // Builds the name from the id: id 42 gives Player42.
        this(playerId, "Player" + playerId);
    }

    public PlayerInfo(long id, String name)
    {
        this(id, name, false, -1);
    }

    public long getId()
    {
        return mPlayerId;
    }

    public String toString()
    {
        // Example: a player made from id 7 alone prints Player7 (7).
        return mPlayerName + " (" + mPlayerId + ")";
    }
}
