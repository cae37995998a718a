/*
 * Runs GameActivityBase's queued UI actions on the handler's looper: 0 shows the end dialog, 1 and
 * 2 play the two click sounds, and 3 toggles chat; other codes do nothing. The activity is held
 * weakly, and messages are dropped once it has been collected.
 */
package com.galvotix.dominoes.gameview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class GameActivityHandler extends Handler {
		private final WeakReference mActivity;

		public GameActivityHandler(final GameActivityBase activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			final GameActivityBase activity = (GameActivityBase) mActivity.get();
			if (activity != null) {
				switch (msg.what) {
					case 0:
						// Missing bundle keys fall back to a winner id of -1 and an endReason of
						// 0.
						activity.showEndDialog(msg.getData().getLong("playerWin", -1), msg.getData().getInt("endReason", 0));
						break;
					case 1:
						activity.playSound(1);
						break;
					case 2:
						activity.playSound(0);
						break;
					case 3:
						activity.toggleChat();
						break;
				}
			}
		}
	}
