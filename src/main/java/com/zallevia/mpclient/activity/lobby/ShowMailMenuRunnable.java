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
		// Any open popup is dismissed first so the two menus never stack.
		if (outer.moreMenu2 != null)
		{
			outer.moreMenu2.dismiss();
		}
		outer.moreMenu2 = new MailMenuDialog(this, outer.getActivity(), 
				new String[]{outer.getString(R.string.popup_mail)});
		outer.moreMenu2.show2(outer.avatarLayout);

	}
}
