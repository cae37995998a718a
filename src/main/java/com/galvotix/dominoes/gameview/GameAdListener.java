package com.galvotix.dominoes.gameview;

import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Shows the game screen's banner once an ad has loaded, unless the screen is closing.
 */
class GameAdListener extends AdListener {
	private final GameActivityBase activity;

	GameAdListener(GameActivityBase activity) {
		this.activity = activity;
	}

	@Override
	public void onAdLoaded() {
		if (!activity.isFinishing() && activity.adView != null) {
			activity.adView.setVisibility(View.VISIBLE);
		}
	}
}
