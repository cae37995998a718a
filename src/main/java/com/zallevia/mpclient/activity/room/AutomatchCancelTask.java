/*
 * Closes the fragment's automatch dialog, if one exists, when posted to the fragment's handler
 * after an automatch cancel result.
 */
package com.zallevia.mpclient.activity.room;

class AutomatchCancelTask implements Runnable {
    final GameRoomListFragment fragment;

    AutomatchCancelTask(GameRoomListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.automatchDialog != null) {
            fragment.automatchDialog.cancel();
        }
    }
}
