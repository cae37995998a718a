/*
 * Sends a challenge to the tapped player and shows a cancellable waiting dialog while the server
 * answers.
 */
package com.zallevia.mpclient.activity.lobby;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zallevia.mpclient.PlayerInfo;
import com.zallevia.mpclient.R;

class PlayerClickListener implements AdapterView.OnItemClickListener 
{
	final PlayerListFragment outer;

	PlayerClickListener(PlayerListFragment aOuter) 
	{
		outer = aOuter;
	}
	
	@Override
	public void onItemClick(AdapterView aAdapter, View aView, int aPosition, long aId) 
	{
		// Without an adapter there are no entries to look up yet, so the click is ignored.
		if (outer.playerAdapter == null)
		{
			return;
		}
		// The waiting dialog is created once and reused for every later challenge;
		// DenyChallengeRunnable and HideChallengeRunnable dismiss it.
		if (outer.progressDialog == null)
		{
			outer.progressDialog = new ChallengeOutDialog(
					this,
					outer.activity,
					outer.activity.getString(R.string.diag_challenge_out_title), 
					outer.activity.getString(R.string.diag_challenge_out));
			outer.progressDialog.setPositiveText(outer.activity.getString(R.string.btn_cancel));
		}
		PlayerInfo player = (PlayerInfo) outer.playerAdapter.getEntry(aPosition);
		if (player != null)
		{
			// The dialog is shown before the request goes out; its cancel button sends
			// cancelChallenge through the server.
			outer.progressDialog.show();
			outer.server.challengePlayer(player.mPlayerId);
		}
		else
		{
			Toast.makeText(outer.activity, "Please select a player!", Toast.LENGTH_SHORT).show();
		}
	}
	
}
