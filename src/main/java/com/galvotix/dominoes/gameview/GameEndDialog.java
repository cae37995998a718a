/*
 * Confirms leaving after the back key. Accepting sends an analytics event with the game type,
 * clears the owner's leaveDialog, closes the dialog and calls exit. Declining only clears the
 * field and closes the dialog.
 */
package com.galvotix.dominoes.gameview;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

class GameEndDialog extends BaseDialog {

	final GameActivityBase owner;

	GameEndDialog(GameActivityBase owner, Activity context, String title, String body) {
		super(context, title, body);
		this.owner = owner;
	}

	@Override
	public void onPositive() {
		Tracker t = owner.getTracker();
		t.send(new HitBuilders.EventBuilder().setCategory("Game").setAction("Game aborted (back-key)").setLabel("" + owner.game.gameType).build());
		
		// The field is cleared so a later showLeaveDialog does not cancel this dialog again.
		owner.leaveDialog = null;
		cancel();
		owner.exit();
	}

	@Override
	public void onNegative() {
		owner.leaveDialog = null;
		cancel();
	}

}
