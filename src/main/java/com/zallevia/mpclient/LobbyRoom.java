/*
 * Lobby room with an id, a type id, a name and the id of the list that holds its game rooms; the
 * constructor takes that list id second, before the type.
 */
package com.zallevia.mpclient;

import com.galvotix.a.socket.Encodable;

public class LobbyRoom implements Encodable
{
    public long mRoomId;
    public int mTypeId;
    public String mRoomName;
    public long mListIdGameRooms;

    public LobbyRoom()
    {
    }

    public LobbyRoom(long id, long listIdInfo, int typeId, String name)
    {
        mRoomId = id;
        mTypeId = typeId;
        mRoomName = name;
        mListIdGameRooms = listIdInfo;
    }
}
