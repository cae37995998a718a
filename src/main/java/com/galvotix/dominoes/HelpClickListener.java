/*
 * Answers a click by showing a short toast in the menu's activity saying the feature is not yet
 * available; nothing else happens.
 */
package com.galvotix.dominoes;

import android.view.View;
import android.widget.Toast;

class HelpClickListener implements View.OnClickListener {

    final SinglePlayerMenuFragment menu;

    HelpClickListener(SinglePlayerMenuFragment menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        Toast.makeText(menu.getActivity(), "Not yet available.", Toast.LENGTH_SHORT).show();
    }
}
