/*
 * Long-click handler for the room's player list. It opens the standard player menu for the pressed
 * row's player, using the fragment's activity and server.
 */
package com.zallevia.mpclient.activity.room;

import android.view.View;
import android.widget.AdapterView;

import com.zallevia.mpclient.PlayerInfo;
import com.zallevia.mpclient.activity.lobby.PlayerItem;

class PlayerLongClickListener implements AdapterView.OnItemLongClickListener {
    final GameRoomFragment gameRoomFragment;

    PlayerLongClickListener(GameRoomFragment gameRoomFragment) {
        this.gameRoomFragment = gameRoomFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        // Reads the entry from the fragment's current adapter; a null entry shows no menu, but the
        // long click is still consumed.
        PlayerInfo player = (PlayerInfo) gameRoomFragment.adapter.getEntry(position);
        if (player != null) {
            PlayerItem.showMenu(gameRoomFragment.activity, view, gameRoomFragment.server, player.mPlayerName,
                    player.mPlayerId, PlayerItem.PlayerLongclickItem.ITEMS_STD);
        }
        // The long click is consumed, so the row's click does not follow it.
        return true;
    }
}
