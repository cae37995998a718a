package com.galvotix.dominoes.gameview;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;

/**
 * Confirmation that exits the multiplayer game when accepted.
 */
class QuitGameDialog extends BaseDialog {

		final GameActMP game;

		QuitGameDialog(GameActMP game, Activity context, String title, String body) {
			super(context, title, body);
			this.game = game;
		}

		@Override
		public void onPositive() {
			cancel();
			game.exit();
		}
	}
