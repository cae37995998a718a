package com.zallevia.mpclient.activity.room;

/**
 * Carries the "sres" result to showStartDialog on the handler thread.
 */
class StartDialogRunnable implements Runnable {
    final GameRoomFragment gameRoomFragment;
    final boolean startPossible;

    StartDialogRunnable(GameRoomFragment gameRoomFragment, boolean startPossible) {
        this.gameRoomFragment = gameRoomFragment;
        this.startPossible = startPossible;
    }

    @Override public void run() {
        gameRoomFragment.showStartDialog(startPossible);
    }
}
