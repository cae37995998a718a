/*
 * Shows the game list fragment's dialog when run; the dialog must already exist.
 */
package com.zallevia.mpclient.activity.lobby;

class ShowDialogRunnable implements Runnable
{
	final GameListFragment outer;

	ShowDialogRunnable(GameListFragment aOuter)
	{		
		outer = aOuter;
	}
	
	@Override
	public void run()
	{
		outer.dialog.show();
	}

}
