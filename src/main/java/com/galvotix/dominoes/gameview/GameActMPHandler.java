package com.galvotix.dominoes.gameview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Weak reference lets the multiplayer activity be collected while messages are still queued.
 */
public final class GameActMPHandler extends Handler {
		private final WeakReference mActivity;

		public GameActMPHandler(final GameActMP activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			final GameActMP activity = (GameActMP) mActivity.get();
			if (activity != null) {
				// Code 3 has no case and is ignored, as are codes above 6.
				switch (msg.what) {
					case 0:
						activity.onGameUpdate();
						return;
					case 1:
						activity.onOpponentLeft();
						return;
					case 2:
						activity.onNewGameRequest();
						return;
					case 4:
						activity.onReplayRequest();
						return;
					case 5:
						activity.onServerError();
						return;
					case 6:
						activity.onConnectionLost();
						return;
				}
			}
		}
	}
