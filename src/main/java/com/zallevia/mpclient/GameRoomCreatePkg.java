/*
 * Fields for creating a game room: name, size, rated and public flags and optional extra data; the
 * public flag defaults to true.
 */
package com.zallevia.mpclient;

import com.galvotix.a.socket.Encodable;

public class GameRoomCreatePkg implements Encodable
{
    public GameExtraPkg mExtraPkg;
    public String mName;

    public int mSize;

    public boolean mRated;
    public boolean mPublic = true;
    
}
