/*
 * Cancels the game list fragment's dialog when run; the dialog must already exist.
 */
package com.zallevia.mpclient.activity.lobby;

class CancelDialogRunnable implements Runnable
{
	final GameListFragment outer;

	CancelDialogRunnable(GameListFragment aOuter)
	{		
		outer = aOuter;
	}
	
	@Override
	public void run()
	{
		outer.dialog.cancel();
	}

}
