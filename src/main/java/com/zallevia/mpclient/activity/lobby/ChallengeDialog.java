package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;

import com.zallevia.mpclient.callback.ServerConnection;
import com.zallevia.mpclient.dialog.BaseDialog;

/**
 * dialog displayed when a challenge is sent by another player.
 */
final class ChallengeDialog extends BaseDialog
{
	final ServerConnection mServer;
	
	ChallengeDialog(Activity aActivity, String aTitle, String aMessage, ServerConnection aServer)
	{
		super(aActivity, aTitle, aMessage);
		mServer = aServer;
	}
	
	// positive button is 'accept'
	@Override
	public void onPositive()
	{
		// Accepting dismisses the dialog instead of cancelling it, because cancel would also send
		// a deny.
		mServer.acceptChallenge();
		dismiss();
	}
	
	// negative button is 'deny'
	@Override
	public void onNegative()
	{
		// Deny goes through cancel, so the button and the back key send the same deny.
		cancel();
	}
	
	/**
	 * cancelling the dialog denies the challenge
	 */
	@Override
	public void cancel()
	{
		super.cancel();
		mServer.denyChallenge();
	}
}
