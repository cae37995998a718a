/*
 * Closes both challenge dialogs of the player list fragment after a challenge is denied, and skips
 * any dialog that was never created.
 */
package com.zallevia.mpclient.activity.lobby;

import com.zallevia.mpclient.log.MpLog;

/**
 * dismiss the outgoing and incoming challenge dialogs
 */
class DenyChallengeRunnable implements Runnable
{
	final PlayerListFragment outer;
	
	DenyChallengeRunnable(PlayerListFragment aOuter)
	{
		outer = aOuter;
	}
	
	@Override
	public void run()
	{
		MpLog.logInfo("Lobby: chal out request denied");
		if (outer.progressDialog != null)
		{
			outer.progressDialog.dismiss();
		}
		if (outer.alertDialog != null)
		{
			outer.alertDialog.dismiss();
		}
	}

}
