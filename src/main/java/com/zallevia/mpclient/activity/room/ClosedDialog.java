/*
 * Dialog telling the player that the game room was closed. Confirming it dismisses the dialog and
 * finishes the room fragment's activity, which it reaches through the runnable that created it.
 */
package com.zallevia.mpclient.activity.room;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;

class ClosedDialog extends BaseDialog {
    final ClosedDialogRunnable closedDialogRunnable;

    ClosedDialog(ClosedDialogRunnable closedDialogRunnable, Activity activity, String title, String msg) {
        super(activity, title, msg);
        this.closedDialogRunnable = closedDialogRunnable;
    }

    @Override
    public void onPositive() {
        dismiss();
        closedDialogRunnable.gameRoomFragment.getActivity().finish();
    }
}
