/*
 * A Runnable that PlayerInfoFragment posts when its player's status changes.
 */
package com.zallevia.mpclient.activity;

class StatusUpdater implements Runnable {
	final PlayerInfoFragment owner;
	
	StatusUpdater(PlayerInfoFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
	}
}
