/*
 * Replaces any open message popup with a new mail popup anchored at the avatar.
 */
package com.zallevia.mpclient.activity.lobby;

import com.zallevia.mpclient.R;

/**
 * show the mail option popup at the avatar
 */
class ShowMailMenuRunnable implements Runnable
{
	final LobbyPlayerInfoFragment outer;
	
	ShowMailMenuRunnable(LobbyPlayerInfoFragment aOuter)
	{
		outer = aOuter;
	}
	
	@Override
	public void run()
	{
		// ShowChatMenuRunnable uses the same messageMenu field, so an open chat or mail popup is
		// dismissed before the new one replaces it.
		if (outer.messageMenu != null)
		{
			outer.messageMenu.dismiss();
		}
		outer.messageMenu = new MailMenuDialog(this, outer.getActivity(), 
				new String[]{outer.getString(R.string.popup_mail)});
		outer.messageMenu.show(outer.avatarLayout);

	}
}
