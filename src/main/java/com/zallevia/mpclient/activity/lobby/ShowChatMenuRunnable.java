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
		// Shares moreMenu2 with the mail menu, so opening one closes the other.
		if (outer.moreMenu2 != null)
		{
			outer.moreMenu2.dismiss();
		}
		outer.moreMenu2 = new LobbyChatMenu(this, outer.getActivity(),
				new String[] { outer.getString(R.string.popup_chat) });
		outer.moreMenu2.show2(outer.avatarLayout);
	}
}
