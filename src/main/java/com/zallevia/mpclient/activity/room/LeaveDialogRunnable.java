/*
 * Runnable that passes the server's start reply flag to the fragment's showStartDialog on the
 * handler's thread.
 */
package com.zallevia.mpclient.activity.room;

class LeaveDialogRunnable implements Runnable {
    final GameRoomFragment gameRoomFragment;
    final boolean startPossible;

    LeaveDialogRunnable(GameRoomFragment gameRoomFragment, boolean startPossible) {
        this.gameRoomFragment = gameRoomFragment;
        this.startPossible = startPossible;
    }

    @Override public void run() {
        gameRoomFragment.showStartDialog(startPossible);
    }
}
