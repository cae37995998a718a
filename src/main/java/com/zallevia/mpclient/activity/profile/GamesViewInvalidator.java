/*
 * Runnable that makes the games fragment's chart view redraw, run on whichever thread executes it.
 */
package com.zallevia.mpclient.activity.profile;

class GamesViewInvalidator implements Runnable {
    final ProfileGamesFragment gamesFragment;

    GamesViewInvalidator(ProfileGamesFragment gamesFragment) {
        this.gamesFragment = gamesFragment;
    }

    @Override
    public void run() {
        gamesFragment.chartView.invalidate();
    }
}
