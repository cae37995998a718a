/*
 * A Runnable that PlayerInfoFragment posts on its handler; when run, it logs the player id and
 * puts the loaded bitmap into the fragment's avatarView.
 */
package com.zallevia.mpclient.activity;

import android.graphics.Bitmap;

import com.zallevia.mpclient.log.MpLog;

class AvatarUpdater implements Runnable {
	final PlayerInfoFragment owner;
	final long playerId;
	final Bitmap avatar;
	
	AvatarUpdater(PlayerInfoFragment owner, long playerId, Bitmap avatar) {
		this.owner = owner;
		this.playerId = playerId;
		this.avatar = avatar;
	}
	
	@Override
	public void run() {
		MpLog.logInfo("PlayerInfoFrag: set bitmap for " + playerId);
		owner.avatarView.setImageBitmap(avatar);
	}
}
