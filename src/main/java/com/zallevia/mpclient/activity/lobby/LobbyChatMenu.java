/*
 * Popup list in which any chosen entry starts ChatAct from the activity reached through the
 * ShowChatMenuRunnable that owns it.
 */
package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;

import com.zallevia.mpclient.activity.PopupList;
import com.zallevia.mpclient.activity.chat.ChatAct;

class LobbyChatMenu extends PopupList {

	final ShowChatMenuRunnable owner;

	LobbyChatMenu(ShowChatMenuRunnable owner, final Activity act,
			String[] items) {
		super(act, items);
		this.owner = owner;
	}

	@Override
	public void onItemSelected(final int index) {
		ChatAct.launch(owner.outer.getActivity());
	}
}
