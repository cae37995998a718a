/*
 * Opens the standard player menu at the long-pressed row, passing the player's name and id along
 * with the server connection.
 */
package com.zallevia.mpclient.activity.lobby;

import android.view.View;
import android.widget.AdapterView;

import com.zallevia.mpclient.PlayerInfo;

class PlayerLongClickListener implements AdapterView.OnItemLongClickListener
{
    final PlayerListFragment outer;

    PlayerLongClickListener(PlayerListFragment aOuter)
    {
        outer = aOuter;
    }

    @Override
    public boolean onItemLongClick(AdapterView aAdapter, View aView, int aPosition, long aId)
    {
        PlayerInfo player = (PlayerInfo) outer.playerAdapter.getEntry(aPosition);
        if (player != null)
        {
            // A row with no player entry shows nothing, yet the click is still consumed below.
            PlayerItem.showMenu(outer.activity, aView, outer.server, player.mPlayerName, player.mPlayerId, PlayerItem.PlayerLongclickItem.ITEMS_STD);
        }
        // The long click is consumed, so the row's click (a challenge) does not follow it.
        return true;
    }

}
