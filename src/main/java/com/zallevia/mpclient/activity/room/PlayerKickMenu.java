/*
 * Popup for one player in the room. Selecting any item, whatever its position, sends a kick
 * command with that player's id, for example {"gr","kick","42"}.
 */
package com.zallevia.mpclient.activity.room;

import android.app.Activity;

import com.zallevia.mpclient.PlayerInfo;
import com.zallevia.mpclient.activity.PopupList;

class PlayerKickMenu extends PopupList {
    final PlayerInfo player;
    final GameRoomFragment gameRoomFragment;

    PlayerKickMenu(GameRoomFragment gameRoomFragment, Activity activity, String title, String[] items, PlayerInfo player) {
        super(activity, title, items);
        this.gameRoomFragment = gameRoomFragment;
        this.player = player;
    }

    @Override
    public void onItemSelected(int position) {
        gameRoomFragment.server.send(new String[]{"gr", "kick", "" + player.mPlayerId});
    }

}
