/*
 * Copies the fragment's stored running-games count into its count view, posted after each stats
 * result.
 */
package com.zallevia.mpclient.activity.room;

class RunningCountUpdateTask implements Runnable {

    final GameRoomListFragment fragment;

    RunningCountUpdateTask(GameRoomListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.runningCountView.setText("" + fragment.runningCount);
    }
}
