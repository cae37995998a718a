/*
 * Mail popup that ShowMailMenuRunnable opens at the avatar.
 */
package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;

import com.zallevia.mpclient.activity.PopupList;
import com.zallevia.mpclient.activity.mail.MailFolderActivity;

class MailMenuDialog extends PopupList
{
	final ShowMailMenuRunnable outer;

	MailMenuDialog(ShowMailMenuRunnable aShowMailMenuRunnable,
			Activity aActivity, String[] aItems)
	{
		super(aActivity, aItems);
		this.outer = aShowMailMenuRunnable;
	}

	@Override
	public void onItemSelected(int aPosition)
	{
		// Every item, whatever its position, opens the mail folder; outer.outer is the player info
		// fragment that owns the runnable.
		MailFolderActivity.startMailFolder(outer.outer.getActivity());
	}

}
