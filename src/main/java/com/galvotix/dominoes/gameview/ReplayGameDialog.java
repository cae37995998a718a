package com.galvotix.dominoes.gameview;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;

/**
 * Like NewGameDialog: accepting clears abortDialog and exits the game.
 */
class ReplayGameDialog extends BaseDialog {

		final GameActMP game;

		ReplayGameDialog(GameActMP game, Activity context, String title, String body) {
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
