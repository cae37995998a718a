/*
 * Runnable that fills the profile info views from a received info package: games played, rating,
 * description, join and last-seen times, ranks and win rate.
 */
package com.zallevia.mpclient.activity.profile;

import com.zallevia.general.TimeFormat;
import com.zallevia.mpclient.ProfileInfoPkg;

class ProfileInfoUpdater implements Runnable {
    final ProfileInfoFragment informationFragment;
    final ProfileInfoPkg info;

    ProfileInfoUpdater(ProfileInfoFragment informationFragment, ProfileInfoPkg info) {
        this.informationFragment = informationFragment;
        this.info = info;
    }

    @Override
    public void run() {
        int total = info.mGamesLost + info.mGamesWon;
        informationFragment.playedView.setText("" + total);
        // The rating comes from the player cache, and a negative value counts as unknown, so the
        // rating view is left as it was.
        int rating = informationFragment.server.getPlayerCache().getRating(informationFragment.playerId);
        if (rating >= 0)
            informationFragment.onIntUpdate(informationFragment.playerId, rating);
        // The description is kept unchanged when the package holds null, an empty string or the
        // literal text "null".
        if (info.mDescr != null && info.mDescr.length() > 0 && !info.mDescr.equals("null"))
            informationFragment.setDescription(info.mDescr);
        informationFragment.joinedView.setText(TimeFormat.formatDateTime(info.mTsJoined));
        informationFragment.lastSeenView.setText(TimeFormat.formatDateTime(info.mTsLast));
        informationFragment.rankView.setText("" + info.mRank);
        informationFragment.rankMaxView.setText("" + info.mRankMax);
        // Example: 7 won out of 10 played gives 0.7 times 100, so 70%. With no games played, 0f/0f
        // is NaN and the cast to long yields 0, so the view shows 0%.
        long winPercent = (long) ((float) info.mGamesWon / (float) total * 100f);
        informationFragment.winView.setText(winPercent + "%");
    }
}
