/*
 * Calls setAvatarIcon with the fragment's stored statusIndex, the same method that
 * PlayerMenuDialog selections call.
 */
package com.zallevia.mpclient.activity.lobby;

/**
 * reapply the current avatar status
 */
class RefreshPlayerInfoRunnable implements Runnable
{
	final LobbyPlayerInfoFragment outer;

	RefreshPlayerInfoRunnable(LobbyPlayerInfoFragment aOuter)
	{
		outer = aOuter;
	}

	@Override
	public void run()
	{
		outer.setAvatarIcon(outer.statusIndex);
	}

}
