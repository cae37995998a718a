/*
 * Waiting dialog for an outgoing challenge; its positive button closes the dialog first and then
 * tells the server connection to cancel the challenge.
 */
package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;

import com.zallevia.mpclient.callback.ServerConnection;
import com.zallevia.mpclient.dialog.BaseDialog;

/**
 * dialog which indicates waiting for the challenged player to respond
 */
final class ChallengeWaitDialog extends BaseDialog
{
	final ServerConnection mSession;
	
	ChallengeWaitDialog(Activity aActivity, String aTitle, String aMessage, ServerConnection aSession)
	{
		super(aActivity, aTitle, aMessage);
		mSession = aSession;
	}
	
	@Override
	public void onPositive()
	{
		cancel();
		mSession.cancelChallenge();
	}
	
}
