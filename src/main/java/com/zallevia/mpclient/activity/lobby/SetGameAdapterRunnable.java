package com.zallevia.mpclient.activity.lobby;

/**
 * set the adapter on the game list and refresh it
 */
class SetGameAdapterRunnable implements Runnable
{
	final GameListFragment outer;

	SetGameAdapterRunnable(GameListFragment aOuter)
	{
		outer = aOuter;
	}
	
	@Override
	public void run()
	{
		outer.mGameList.setAdapter(outer.adapter);
		// The adapter is attached before its contents are cleared and published.
		outer.adapter.clearAndPublish();
	}

}
