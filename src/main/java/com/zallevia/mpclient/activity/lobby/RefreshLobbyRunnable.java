/*
 * Refreshes the lobby each time it runs by calling refreshLobby on it.
 */
package com.zallevia.mpclient.activity.lobby;

class RefreshLobbyRunnable implements Runnable
{
	final Lobby outer;

	RefreshLobbyRunnable(Lobby aOuter)
	{		
		outer = aOuter;
	}
	
	@Override
	public void run()
	{
		outer.refreshLobby();
	}
}
