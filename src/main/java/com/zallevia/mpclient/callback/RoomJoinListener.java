/*
 * Told when a room join arrives or a player's ready state changes.
 */
package com.zallevia.mpclient.callback;

import com.zallevia.mpclient.GameRoomJoinPkg;

public interface RoomJoinListener {
    public void onReady(long userId, boolean ready);
    public void onRoomJoin(GameRoomJoinPkg pkg);
}
