package com.galvotix.dominoes.gameview;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;

/**
 * Tells that the player was kicked; like NewGameDialog, accepting clears abortDialog and exits
 * the game.
 */
class ReplayGameDialog extends BaseDialog {

		final GameActMP owner;

		ReplayGameDialog(GameActMP owner, Activity context, String title, String body) {
			super(context, title, body);
			this.owner = owner;
		}

		@Override
		public void onPositive() {
			owner.abortDialog = null;
			cancel();
			owner.exit();
		}
	}
