package com.zallevia.mpclient.activity.highscore;

import android.view.View;
import android.widget.AdapterView;

import com.zallevia.mpclient.PlayerInfo;
import com.zallevia.mpclient.activity.lobby.PlayerItem;

/**
 * Long press on a highscore row opens the standard player menu.
 */
class ScoreLongClickListener implements AdapterView.OnItemLongClickListener {
	final HighscoreOnlineFragment fragment;

	ScoreLongClickListener(HighscoreOnlineFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		PlayerInfo info = (PlayerInfo) fragment.scoreAdapter.getEntry(position);
		if (info != null) {
			PlayerItem.showMenu(fragment.activity, view, fragment.server, info.mPlayerName, info.mPlayerId,
					PlayerItem.PlayerLongclickItem.ITEMS_STD);
		}
		return false;
	}
}
