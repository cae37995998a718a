/*
 * A Runnable posted by PlayerInfoFragment that writes the rating into ratingView, e.g. 1200 shows
 * as "Rating: 1200".
 */
package com.zallevia.mpclient.activity;

class RatingUpdater implements Runnable {
	final PlayerInfoFragment owner;
	final int rating;
	
	RatingUpdater(PlayerInfoFragment owner, int rating) {
		this.owner = owner;
		this.rating = rating;
	}
	
	@Override
	public void run() {
		owner.ratingView.setText("Rating: " + rating);
	}
}
