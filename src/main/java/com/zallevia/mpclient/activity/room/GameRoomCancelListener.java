package com.zallevia.mpclient.activity.room;

import android.content.DialogInterface;

/**
 * Cancel listener for the leave progress dialog.
 */
class GameRoomCancelListener implements DialogInterface.OnCancelListener {
    final GameRoomActivity activity;

    GameRoomCancelListener(GameRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // cancelling the leave dialog closes the room screen right away
        activity.onReady(0, false);
    }
}
