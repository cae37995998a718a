/*
 * Runnable that calls postRefresh on its player list adapter, used for delayed, coalesced list
 * refreshes.
 */
package com.zallevia.mpclient.activity.lobby;

class AdapterRefresher implements Runnable {
	final PlayerListAdapter adapter;

	AdapterRefresher(PlayerListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.postRefresh();
	}
}
