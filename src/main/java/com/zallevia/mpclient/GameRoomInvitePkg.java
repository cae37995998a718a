/*
 * Room invitation that carries a player id and name with the GameRoom it refers to.
 */
package com.zallevia.mpclient;

import com.galvotix.a.socket.Encodable;

public class GameRoomInvitePkg implements Encodable
{
    public long playerId;
    public String playerName;
    public GameRoom gameRoom;
    
}
