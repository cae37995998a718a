/*
 * Forwards a click on the start button to the menu's startGame, which reads the spinners and
 * begins play.
 */
package com.galvotix.dominoes;

import android.view.View;

class StartClickListener implements View.OnClickListener {

    final SinglePlayerMenuFragment menu;

    StartClickListener(SinglePlayerMenuFragment menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.startGame();
    }
}
