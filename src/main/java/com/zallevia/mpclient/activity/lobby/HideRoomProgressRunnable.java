package com.zallevia.mpclient.activity.lobby;

/**
 * hide the loading dialog and refresh the rooms
 */
class HideRoomProgressRunnable implements Runnable
{
	final LobbyFooterFragment outer;
	
	HideRoomProgressRunnable(LobbyFooterFragment aOuter)
	{
		outer = aOuter;
	}
	
	@Override
	public void run()
	{			
		// Also runs when no join was ever started, so the dialog may not exist yet.
		if (outer.progressDialog != null)
		{
			outer.progressDialog.dismiss();
		}
		outer.refreshRooms();
	}
}
