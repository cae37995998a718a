package com.zallevia.mpclient.activity.lobby;

/**
 * set the adapter on the player list and refresh it
 */
class SetAdapterRunnable implements Runnable
{
	final PlayerListFragment outer;

	SetAdapterRunnable(PlayerListFragment aOuter)
	{
		outer = aOuter;
	}
	
	@Override
	public void run()
	{
		// The adapter is attached before the refresh so the refreshed rows have a list to appear
		// in.
		outer.playerList.setAdapter(outer.playerAdapter);
		outer.playerAdapter.postRefresh();
	}

}
