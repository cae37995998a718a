/*
 * Runnable that sends the room start command to the server from the handler's thread.
 */
package com.zallevia.mpclient.activity.room;

class GameStartSender implements Runnable {
    final GameRoomFragment gameRoomFragment;

    GameStartSender(GameRoomFragment gameRoomFragment) {
        this.gameRoomFragment = gameRoomFragment;
    }

    @Override public void run() {
        gameRoomFragment.server.send(new String[]{"gr", "start"});
    }
}
