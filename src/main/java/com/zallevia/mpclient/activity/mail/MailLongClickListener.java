/*
 * A long press on a folder row opens the standard player menu for that mail's sender.
 */
package com.zallevia.mpclient.activity.mail;

import android.view.View;
import android.widget.AdapterView;

import com.zallevia.mpclient.activity.lobby.PlayerItem;
import com.zallevia.mpclient.activity.lobby.PlayerItem.PlayerLongclickItem;
import com.zallevia.mpclient.mail.Mail;

class MailLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {

	final MailFolderFragment fragment;

	MailLongClickListener(MailFolderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView a, View v, int position, long id) {
		// A null entry for the position skips the menu. Returning false leaves the long press
		// unconsumed.
		Mail mail = (Mail) fragment.adapter.getEntry(position);
		if (mail != null) {
			PlayerItem.showMenu(fragment.activity, v, fragment.server, mail.mPlayerName, mail.mPlayerId, PlayerLongclickItem.ITEMS_STD);
		}
		return false;
	}

}
