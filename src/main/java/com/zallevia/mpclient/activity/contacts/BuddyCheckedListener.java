/*
 * Mirrors one row's checkbox into the adapter's selection, keyed by that row's player id: checking
 * adds the id once, unchecking removes it.
 */
package com.zallevia.mpclient.activity.contacts;

import android.widget.CompoundButton;

import com.zallevia.mpclient.PlayerInfo;

class BuddyCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final ContactsSelectAdapter adapter;
	final PlayerInfo info;
	BuddyCheckedListener(ContactsSelectAdapter adapter, PlayerInfo info) {
		this.adapter = adapter;
		this.info = info;
	}
	@Override public void onCheckedChanged(CompoundButton checkBox, boolean on) {
		if(on) {
			adapter.select(info.mPlayerId);
		} else {
			adapter.deselect(info.mPlayerId);
		}
	}
}
