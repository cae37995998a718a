/*
 * Popup of actions on one player: the chosen position picks an entry of items, and each entry
 * calls the matching ServerConnection method or opens a screen for that player.
 */
package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;
import android.widget.Toast;

import com.zallevia.mpclient.activity.PopupList;
import com.zallevia.mpclient.activity.chat.ChatAct;
import com.zallevia.mpclient.activity.lobby.PlayerItem.PlayerLongclickItem;
import com.zallevia.mpclient.activity.profile.Profile;
import com.zallevia.mpclient.callback.ServerConnection;

final class PlayerActionMenu extends PopupList {
	final PlayerLongclickItem[] items;
	final long playerId;
	final ServerConnection server;

	PlayerActionMenu(Activity activity, String title, String[] strings, PlayerLongclickItem[] items, long playerId, ServerConnection server) {
		super(activity, title, strings);
		this.items = items;
		this.playerId = playerId;
		this.server = server;
	}

	@Override
	public void onItemSelected(final int i) {
		// i indexes items directly, so the strings must be built in the same order as items, as
		// PlayerItem.showMenu does.
		final PlayerLongclickItem selected = items[i];
		switch (selected) {
		case PROFILE:
			Profile.start(activity, playerId);
			break;
		case BUDDY_ADD:
			server.addBuddy(playerId);
			break;
		case BUDDY_REMOVE:
			server.removeBuddy(playerId);
			break;
		case IGNORE:
			server.addIgnored(playerId);
			break;
		case CHAT_PRIVATE:
			// Opening a private channel to the local player's own id is refused, and a toast is
			// shown instead.
			if (playerId != server.getLocalGuid()) {

				server.getChatStore().openPrivateChannel(server, playerId);
				ChatAct.launch(activity);
			} else
				Toast.makeText(activity, "You can not chat with yourself!",
						Toast.LENGTH_LONG).show();
		}
	}
}
