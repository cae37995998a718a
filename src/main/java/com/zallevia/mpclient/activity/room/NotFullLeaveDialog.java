/*
 * Dialog shown when a start reply says the room cannot start. Its positive button only cancels it,
 * and the fragment keeps it for reuse.
 */
package com.zallevia.mpclient.activity.room;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;

class NotFullLeaveDialog extends BaseDialog {
    final GameRoomFragment gameRoomFragment;

    NotFullLeaveDialog(GameRoomFragment gameRoomFragment, Activity activity, String title, String msg) {
        super(activity, title, msg);

        this.gameRoomFragment = gameRoomFragment;
    }

    @Override
    public void onPositive() {
        cancel();
    }

    @Override
    public void onNegative() {
        // nothing
    }
}
