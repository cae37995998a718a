package com.zallevia.mpclient.activity.lobby;

/**
 * dismiss the waiting dialog and clear the list
 */
class HideChallengeRunnable implements Runnable
{
	final PlayerListFragment outer;

	HideChallengeRunnable(PlayerListFragment aOuter)
	{		
		outer = aOuter;
	}
	
	@Override
	public void run()
	{			
		// Only a waiting dialog that is showing gets dismissed, and the player list is cleared
		// either way.
		if (outer.progressDialog != null && outer.progressDialog.isShowing())
		{
			outer.progressDialog.dismiss();
		}
		outer.clearList();
	}
}
