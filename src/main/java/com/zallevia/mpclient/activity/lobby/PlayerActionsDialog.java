/*
 * Player actions popup on the player info fragment that maps each item position to an action.
 */
package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;

import com.zallevia.mpclient.activity.PopupList;
import com.zallevia.mpclient.activity.contacts.Contacts;
import com.zallevia.mpclient.activity.login.Login;
import com.zallevia.mpclient.activity.mail.MailFolderActivity;

class PlayerActionsDialog extends PopupList
{
	final LobbyPlayerInfoFragment outer;

	PlayerActionsDialog(LobbyPlayerInfoFragment aOuter, Activity aActivity, String[] aItems)
	{
		super(aActivity, aItems);
		this.outer = aOuter;
	}

	@Override
	public void onItemSelected(int aPosition)
	{
		// Positions 0 to 4 open mail, player stats, contacts, settings and login; the item array
		// must list them in this order, and any other position does nothing.
		switch (aPosition)
		{
		case 0:
			MailFolderActivity.startMailFolder(outer.getActivity());
			break;
		case 1:
			outer.app.getGameLauncher().launchPlayerStats(activity, true);
			break;
		case 2:
			Contacts.launch(activity);
			break;
		case 3:
			outer.app.getGameLauncher().launchSettings(activity, false);
			break;
		case 4:
			// Login is started before the hosting activity finishes, so the login screen takes its
			// place.
			Login.start(outer.getActivity());
			outer.getActivity().finish();
			break;
		}
	}

}
