/*
 * Cancels the player list fragment's automatch dialog when run, and does nothing if that dialog
 * has not been created.
 */
package com.zallevia.mpclient.activity.lobby;

class CancelChallengeRunnable implements Runnable
{
	final PlayerListFragment outer;

	CancelChallengeRunnable(PlayerListFragment aOuter)
	{
		outer = aOuter;
	}
	
	@Override
	public void run()
	{
		if (outer.automatchDialog != null)
		{
			outer.automatchDialog.cancel();
		}
	}

}
