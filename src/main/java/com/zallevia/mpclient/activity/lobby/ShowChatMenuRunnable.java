package com.zallevia.mpclient.activity.lobby;

import com.zallevia.mpclient.R;

/**
 * show the chat option popup at the avatar
 */
class ShowChatMenuRunnable implements Runnable
{
	final LobbyPlayerInfoFragment outer;

	ShowChatMenuRunnable(LobbyPlayerInfoFragment aOuter)
	{
		outer = aOuter;
	}

	@Override
	public void run()
	{
		// Shares messageMenu with the mail menu, so opening one closes the other.
		if (outer.messageMenu != null)
		{
			outer.messageMenu.dismiss();
		}
		outer.messageMenu = new LobbyChatMenu(this, outer.getActivity(),
				new String[] { outer.getString(R.string.popup_chat) });
		outer.messageMenu.show(outer.avatarLayout);
	}
}
