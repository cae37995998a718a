package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;
import android.widget.Toast;

import com.zallevia.mpclient.activity.PopupList;
import com.zallevia.mpclient.activity.chat.ChatAct;
import com.zallevia.mpclient.activity.lobby.PlayerItem.PlayerLongclickItem;
import com.zallevia.mpclient.activity.profile.Profile;
import com.zallevia.mpclient.callback.ServerConnection;

/**
 * Long-press menu for a single player; items matches the displayed strings by index.
 */
final class PlayerActionMenu extends PopupList {
	final PlayerLongclickItem[] items;
	final Activity activity2;
	final long playerId;
	final ServerConnection player;

	PlayerActionMenu(Activity activity, String title, String[] strings, PlayerLongclickItem[] items, Activity activity2, long playerId, ServerConnection player) {
		super(activity, title, strings);
		this.items = items;
		this.activity2 = activity2;
		this.playerId = playerId;
		this.player = player;
	}

	@Override
	public void onItemSelected(final int i) {
		final PlayerLongclickItem selected = items[i];
		switch (selected) {
		case PROFILE:
			Profile.start(activity2, playerId);
			break;
		case BUDDY_ADD:
			player.addBuddy(playerId);
			break;
		case BUDDY_REMOVE:
			player.removeBuddy(playerId);
			break;
		case IGNORE:
			player.addIgnored(playerId);
			break;
		case CHAT_PRIVATE:
			// A private channel is opened only with another player; choosing yourself shows a
			// toast instead.
			if (playerId != player.getLocalGuid()) {

				player.getChatStore().openPrivateChannel(player, playerId);
				ChatAct.launch(activity2);
			} else
				Toast.makeText(activity2, "You can not chat with yourself!",
						Toast.LENGTH_LONG).show();
		}
	}
}
