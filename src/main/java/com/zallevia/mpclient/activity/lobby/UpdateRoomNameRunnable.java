/*
 * Shows the joined room's name by matching its id against the footer's rooms.
 */
package com.zallevia.mpclient.activity.lobby;

import com.zallevia.mpclient.LobbyRoom;

/**
 * show the name of the joined room
 */
class UpdateRoomNameRunnable implements Runnable
{
	final LobbyFooterFragment outer;
	
	UpdateRoomNameRunnable(LobbyFooterFragment aOuter)
	{
		outer = aOuter;
	}
	
	@Override
	public void run()
	{
		long currRoom = outer.server.getJoinedRoomId();
		// With no room list, or a negative joined id, the text stays unchanged, as it does when
		// the id matches no room.
		if (outer.rooms != null && currRoom >= 0)
		{
			for (LobbyRoom room : outer.rooms)
			{
				if (room.mRoomId == currRoom)
				{
					outer.roomNameView.setText(room.mRoomName);
				}
			}
		}
	}
	
}
