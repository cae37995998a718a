/*
 * Forwards multiplayer status codes to GameActMP on the handler's looper, where they show abort,
 * connection-lost, reconnect-failed or kicked dialogs, or dismiss the reconnect dialog. The
 * activity is held only through a WeakReference, so once it is collected, queued messages are
 * dropped.
 */
package com.galvotix.dominoes.gameview;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public final class GameActMPHandler extends Handler {
		private final WeakReference mActivity;

		public GameActMPHandler(final GameActMP activity) {
			mActivity = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			// The raw WeakReference needs this cast; a null result means the activity is gone and
			// the message is ignored.
			final GameActMP activity = (GameActMP) mActivity.get();
			if (activity != null) {
				// Codes 0 and 3 have no case and are ignored, as are codes above 6.
				switch (msg.what) {
					case 1:
						activity.showGameAbort();
						return;
					case 2:
						activity.showConnectionLost();
						return;
					case 4:
						activity.showReconnectFailed();
						return;
					case 5:
						activity.dismissReconnectDialog();
						return;
					case 6:
						activity.showGameKicked();
						return;
				}
			}
		}
	}
