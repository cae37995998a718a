/*
 * Runnable that sets the start button's background by ready state, on the handler's thread. It
 * uses the selectable drawable when ready and the pressed-looking one otherwise.
 */
package com.zallevia.mpclient.activity.room;

import com.zallevia.mpclient.R;

class ControlBackgroundUpdater implements Runnable {
    final GameRoomFragment gameRoomFragment;
    final boolean ready;

    ControlBackgroundUpdater(GameRoomFragment gameRoomFragment, boolean ready) {
        this.gameRoomFragment = gameRoomFragment;
        this.ready = ready;
    }

    @Override
    public void run() {
        gameRoomFragment.startButton.setBackgroundResource(
                ready ? R.drawable.sel_box_info_right : R.drawable.box_info_right_pressed);
    }
}
