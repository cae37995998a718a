package com.galvotix.dominoes.gameview;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;

/**
 * Tells that the game was aborted; on accept it clears the abort-dialog slot, then leaves the game.
 */
class NewGameDialog extends BaseDialog {

		final GameActMP owner;

		NewGameDialog(GameActMP owner, Activity context, String title, String body) {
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
