/*
 * Runnable that builds the room-closed notice with a leave button, stores it in the fragment's
 * kickedDialog field that the kicked notice also uses, and shows it.
 */
package com.zallevia.mpclient.activity.room;

import com.zallevia.mpclient.R;

class ClosedDialogRunnable implements Runnable {
    final GameRoomFragment gameRoomFragment;

    ClosedDialogRunnable(GameRoomFragment gameRoomFragment) {
        this.gameRoomFragment = gameRoomFragment;
    }

    @Override
    public void run() {
        // When the field is already set, for example by the kicked notice, that existing dialog is
        // shown instead of a new one.
        if (gameRoomFragment.kickedDialog == null) {
            gameRoomFragment.kickedDialog = new ClosedDialog(this, gameRoomFragment.getActivity(),
                    gameRoomFragment.getResources().getString(R.string.diag_gameroom_closed_title),
                    gameRoomFragment.getResources().getString(R.string.diag_gameroom_closed));
            gameRoomFragment.kickedDialog.setPositiveText(R.string.btn_leave);
        }
        gameRoomFragment.kickedDialog.show();
    }
}
