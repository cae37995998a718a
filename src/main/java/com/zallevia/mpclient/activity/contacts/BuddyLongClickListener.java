/*
 * Opens the buddy actions menu for a long-pressed row, passing the player's name and id with the
 * buddy item set; a position with no entry shows nothing, yet the press is still consumed.
 */
package com.zallevia.mpclient.activity.contacts;

import android.view.View;
import android.widget.AdapterView;

import com.zallevia.mpclient.PlayerInfo;
import com.zallevia.mpclient.activity.lobby.PlayerItem;

class BuddyLongClickListener implements AdapterView.OnItemLongClickListener {
	final BuddyListFragment fragment;
	BuddyLongClickListener(BuddyListFragment fragment) {
		this.fragment = fragment;
	}
	@Override public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		PlayerInfo info = (PlayerInfo)fragment.buddyAdapter.getEntry(position);
		if(info != null) {
			PlayerItem.showMenu(fragment.activity, view, fragment.server, info.mPlayerName, info.mPlayerId,
					PlayerItem.PlayerLongclickItem.ITEMS_BUDDY);
		}
		// The long press is consumed, so the row's click (a challenge) does not follow it.
		return true;
	}
}
