/*
 * Game room list entry with a name, current and maximum player counts, rated and public flags and
 * optional extra data; getId returns the room id.
 */
package com.zallevia.mpclient;

import com.zallevia.mpclient.list.ListEntry;
import com.galvotix.a.socket.Encodable;

public class GameRoom implements ListEntry, Encodable
{
    public long mRoomId;
    public String mName;
    public int mPlayersCurr;
    public int mPlayersMax;
    public boolean mRated;
    public boolean mPublic = true;
    
    public GameExtraPkg mExtraPkg;

    public long getId()
    {
        return mRoomId;
    }
}
