/*
 * Room picker popup in the lobby footer; choosing a room closes the picker, shows a loading dialog
 * and asks the server to join that room.
 */
package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;
import android.app.ProgressDialog;

import com.zallevia.mpclient.LobbyRoom;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.FooterPopup;

class RoomPickerDialog extends FooterPopup
{
	final LobbyFooterFragment outer;
	
	RoomPickerDialog(LobbyFooterFragment aOuter, Activity aActivity, String[] aItems, int aItemsPerPage)
	{
		super(aActivity, aItems, aItemsPerPage);
		outer = aOuter;
	}

	@Override
	public void onItemSelected(int aPosition, String aItem)
	{
		// A position outside the rooms array matches no index, so nothing happens.
		for (int i = 0; i < outer.rooms.length; i++)
		{
			if (aPosition == i)
			{			
				// get room object
				LobbyRoom room = outer.rooms[i];
				outer.picker.dismiss();
				// The loading dialog is built once and then reused; HideRoomProgressRunnable
				// dismisses it.
				if (outer.progressDialog == null)
				{
					outer.progressDialog = new ProgressDialog(outer.getActivity());
					outer.progressDialog.setMessage(outer.activity.getResources().getString(R.string.loading));
				}
				outer.progressDialog.show();
				outer.server.joinRoom(room.mRoomId);
				break;
			}
		}
	}
}
