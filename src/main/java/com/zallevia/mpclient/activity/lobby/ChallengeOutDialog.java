package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;

/**
 * dialog displayed when waiting response to a challenge sent to another player
 */
class ChallengeOutDialog extends BaseDialog
{
	final PlayerClickListener outer;

	ChallengeOutDialog(PlayerClickListener aOuter, Activity aActivity, String aTitle, String aMsg)
	{
		super(aActivity, aTitle, aMsg);
		outer = aOuter;
	}
	
	// positive button is cancel to cancel the challenge
	@Override
	public void onPositive()
	{
		// The dialog closes before the cancel is sent, so it is gone whatever the server call
		// does.
		cancel();
		outer.outer.server.cancelChallenge();			// send cancel to server
	}
	
	@Override
	public void onNegative()
	{
		//nothing
	}
}
