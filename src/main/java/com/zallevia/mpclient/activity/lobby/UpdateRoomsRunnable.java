/*
 * Stores the room array given at construction on the footer fragment, where RoomPickerDialog and
 * UpdateRoomNameRunnable read it, then refreshes the rooms.
 */
package com.zallevia.mpclient.activity.lobby;

import com.zallevia.mpclient.LobbyRoom;

/**
 * store the received rooms and refresh the footer
 */
class UpdateRoomsRunnable implements Runnable
{
	final LobbyFooterFragment outer;
	final LobbyRoom[] rooms;
	
	UpdateRoomsRunnable(LobbyFooterFragment aOuter, LobbyRoom[] aRooms)
	{
		outer = aOuter;
		rooms = aRooms;
	}
	
	@Override
	public void run()
	{
		outer.rooms = rooms;
		outer.refreshRooms();
	}
	
}
