/*
 * Writes the player count into the count text as a string; setText with an int would be read as a
 * resource id.
 */
package com.zallevia.mpclient.activity.lobby;

class UpdateCountRunnable implements Runnable 
{
	final PlayerListFragment outer;

	UpdateCountRunnable(PlayerListFragment aOuter)
	{
		outer = aOuter;
	}
	
	@Override
	public void run() 
	{
		outer.countText.setText(""+outer.playerCount);
	}
}
