/*
 * Cancels the game list fragment's dialog when run, and skips the call while that dialog is null.
 */
package com.zallevia.mpclient.activity.lobby;

class CancelIfShowingRunnable implements Runnable
{
	final GameListFragment outer;

	CancelIfShowingRunnable(GameListFragment aOuter)
	{
		outer = aOuter;
	}
	
	@Override
	public void run()
	{
		if (outer.dialog != null)
		{
			outer.dialog.cancel();
		}
	}

}
