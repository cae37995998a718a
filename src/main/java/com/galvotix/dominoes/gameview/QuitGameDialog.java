package com.galvotix.dominoes.gameview;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;

/**
 * Shown while the connection is being restored; accepting exits the multiplayer game.
 */
class QuitGameDialog extends BaseDialog {

		final GameActMP owner;

		QuitGameDialog(GameActMP owner, Activity context, String title, String body) {
			super(context, title, body);
			this.owner = owner;
		}

		@Override
		public void onPositive() {
			cancel();
			owner.exit();
		}
	}
