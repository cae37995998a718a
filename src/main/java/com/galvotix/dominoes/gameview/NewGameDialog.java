package com.galvotix.dominoes.gameview;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;

/**
 * On accept it clears the abort-dialog slot, then leaves the game.
 */
class NewGameDialog extends BaseDialog {

		final GameActMP game;

		NewGameDialog(GameActMP game, Activity context, String title, String body) {
			super(context, title, body);
			this.game = game;
		}

		@Override
		public void onPositive() {
			game.abortDialog = null;
			cancel();
			game.exit();
		}
	}
