/*
 * Runnable posted one second after the first attach. When the room has a chat channel, it adds
 * that channel to the chat store as a joined channel named "Game" and makes it the current one.
 */
package com.zallevia.mpclient.activity.room;

import com.zallevia.mpclient.ChanJoinPkg;

class GameRoomJoinRunnable implements Runnable {
    final GameRoomFragment gameRoomFragment;

    GameRoomJoinRunnable(GameRoomFragment gameRoomFragment) {
        this.gameRoomFragment = gameRoomFragment;
    }

    @Override
    public void run() {
        if (gameRoomFragment.chatId >= 0) {
            gameRoomFragment.server.getChatStore().addJoinedChannel(gameRoomFragment.server,
                    new ChanJoinPkg(gameRoomFragment.chatId, 0, "Game", false));
            gameRoomFragment.server.getChatStore().setCurrentChannel(true,
                    gameRoomFragment.chatId);
        }
    }

}
