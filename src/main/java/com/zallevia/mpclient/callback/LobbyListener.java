/*
 * Callbacks for lobby events: the listed rooms and a joined session id.
 */
package com.zallevia.mpclient.callback;

import com.zallevia.mpclient.LobbyRoom;

public interface LobbyListener {
    public void onRoomsListed(LobbyRoom[] roomList);
    public void onRoomJoined(long sessionId);
}
