/*
 * Avatar status popup whose chosen position goes straight to setAvatarIcon, so its items must
 * follow status index order.
 */
package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;

import com.zallevia.mpclient.activity.PopupList;

class PlayerMenuDialog extends PopupList
{
	final LobbyPlayerInfoFragment outer;
	
	PlayerMenuDialog(LobbyPlayerInfoFragment aOuter, Activity aActivity, String[] aItems)
	{
		super(aActivity, aItems);
		outer = aOuter;
	}
	
	@Override
	public void onItemSelected(int aPosition)
	{
		outer.setAvatarIcon(aPosition);
	}
	
}
