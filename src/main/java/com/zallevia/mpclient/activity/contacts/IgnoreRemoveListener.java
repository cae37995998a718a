package com.zallevia.mpclient.activity.contacts;

import android.content.DialogInterface;

import com.zallevia.mpclient.PlayerInfo;

/**
 * The Remove action of an ignored player: takes the player off the ignore list.
 */
class IgnoreRemoveListener implements DialogInterface.OnClickListener {
	final IgnoreLongClickListener owner;
	final PlayerInfo info;

	IgnoreRemoveListener(IgnoreLongClickListener owner, PlayerInfo info) {
		this.owner = owner;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.fragment.server.removeIgnored(info.mPlayerId);
	}
}
