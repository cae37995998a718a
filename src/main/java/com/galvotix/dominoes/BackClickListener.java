/*
 * Handles a back-button click from the single-player menu by popping the top entry off the host
 * activity's fragment back stack.
 */
package com.galvotix.dominoes;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    final SinglePlayerMenuFragment menu;

    BackClickListener(SinglePlayerMenuFragment menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        menu.getActivity().getSupportFragmentManager().popBackStack();
    }
}
