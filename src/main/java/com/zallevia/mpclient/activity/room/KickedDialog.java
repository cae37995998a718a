/*
 * Dialog telling the player they were removed from the room. Confirming it dismisses the dialog
 * and finishes the room fragment's activity, while the negative button does nothing.
 */
package com.zallevia.mpclient.activity.room;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;

class KickedDialog extends BaseDialog {
    final KickedDialogRunnable kickedDialogRunnable;

    KickedDialog(KickedDialogRunnable kickedDialogRunnable, Activity activity, String title, String msg) {
        super(activity, title, msg);

        this.kickedDialogRunnable = kickedDialogRunnable;
    }

    @Override
    public void onPositive() {
        dismiss();
        kickedDialogRunnable.gameRoomFragment.getActivity().finish();
    }

    @Override
    public void onNegative() {
        // nothing
    }
}
