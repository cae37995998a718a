/*
 * Checkbox listener for one select-mode row: ticking adds that row's player to the adapter's
 * selectedPlayers and unticking removes it, so the selection outlives the row view.
 */
package com.zallevia.mpclient.activity.lobby;

import android.widget.CompoundButton;

import com.zallevia.mpclient.PlayerInfo;

class SelectionListener implements CompoundButton.OnCheckedChangeListener {
	final PlayerListAdapter adapter;
	final PlayerInfo info;

	SelectionListener(PlayerListAdapter adapter, PlayerInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked)
			adapter.selectedPlayers.add(info);
		else
			adapter.selectedPlayers.remove(info);
	}
}
