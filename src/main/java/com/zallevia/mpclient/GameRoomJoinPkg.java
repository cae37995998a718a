/*
 * Result of joining a room: the room, its chat channel id, the owning player's id and a success
 * flag.
 */
package com.zallevia.mpclient;

import com.galvotix.a.socket.Encodable;

public class GameRoomJoinPkg implements Encodable
{
    public GameRoom mRoom;
    public long mChatChanId;
    public long mPlayerOwner;
    public boolean mSuccess;
    
}
