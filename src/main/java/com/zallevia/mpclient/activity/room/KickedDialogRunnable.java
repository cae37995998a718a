/*
 * Runnable that builds the kicked notice with a leave button, stores it in the fragment's shared
 * kickedDialog field, and shows it.
 */
package com.zallevia.mpclient.activity.room;

import com.zallevia.mpclient.R;

class KickedDialogRunnable implements Runnable {
    final GameRoomFragment gameRoomFragment;

    KickedDialogRunnable(GameRoomFragment gameRoomFragment) {
        this.gameRoomFragment = gameRoomFragment;
    }

    @Override
    public void run() {
        // When the field is already set, for example by the closed notice, that existing dialog is
        // shown instead of a new one.
        if (gameRoomFragment.kickedDialog == null) {
            gameRoomFragment.kickedDialog =
                    new KickedDialog(this, gameRoomFragment.getActivity(),
                            gameRoomFragment.getResources().getString(R.string.diag_gameroom_kicked_title),
                            gameRoomFragment.getResources().getString(R.string.diag_gameroom_kicked));
            gameRoomFragment.kickedDialog.setPositiveText(R.string.btn_leave);
        }
        gameRoomFragment.kickedDialog.show();
    }
}
