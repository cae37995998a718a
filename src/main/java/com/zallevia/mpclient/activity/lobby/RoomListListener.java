package com.zallevia.mpclient.activity.lobby;

import android.support.v4.app.Fragment;

import com.zallevia.fragment.FragmentListener;
import com.zallevia.mpclient.log.MpLog;

/**
 *	called when a fragment is ready; joins the default room when no room list is known yet
 */
class RoomListListener implements FragmentListener
{
	final Lobby outer;

	RoomListListener(Lobby aOuter)
	{
		outer = aOuter;
	}

	@Override
	public void onFragmentCreated(Fragment aFragment)
	{
		// if there is no previous list, join lobby and display it
		if (outer.server.getLobbyRooms() == null)
		{
			MpLog.logInfo("Lobby: join room, get list");
			// Joins, requests the room list, then refreshes, in that order.
			outer.server.joinDefaultRoom();
			outer.server.requestRoomList();
			outer.refreshLobby();
		}
		else
		{
			MpLog.logInfo("Lobby: already having roomList/lastRoom, fragments restored based on that");
		}
	}
}
