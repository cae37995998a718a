/*
 * Helpers for player list rows: the long-click action enum with its menu labels and preset item
 * sets, a builder for the action popup, and the mapping from status to icon.
 */
package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;
import android.view.View;

import com.zallevia.mpclient.Enums.PlayerStatus;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.callback.ServerConnection;

/* helpers for player list rows */
public class PlayerItem {

	public enum PlayerLongclickItem {

		PROFILE(R.string.profile), BUDDY_ADD(R.string.add_buddy), BUDDY_REMOVE(R.string.remove_buddy), IGNORE(R.string.ignore), CHAT_PRIVATE(R.string.private_chat);

		/**
		 * ITEMS_STD and ITEMS_LOBBY hold the same entries; ITEMS_BUDDY has removing a buddy where
		 * those have adding one.
		 */
		public static final PlayerLongclickItem[] ITEMS_STD = { PROFILE, BUDDY_ADD, IGNORE, CHAT_PRIVATE };
		public static final PlayerLongclickItem[] ITEMS_LOBBY = { PROFILE, BUDDY_ADD, IGNORE, CHAT_PRIVATE };
		public static final PlayerLongclickItem[] ITEMS_BUDDY  = { PROFILE, BUDDY_REMOVE, IGNORE, CHAT_PRIVATE };

		public final int strResId;

		private PlayerLongclickItem(final int strResId) {
			this.strResId = strResId;
		}
	}

	public static void showMenu(final Activity act, final View v,
			final ServerConnection client, final String name, final long playerId,
			final PlayerLongclickItem[] items) {

		String[] itemStrings = new String[items.length];
		// Labels are resolved in item order, so menu position i stands for items[i] in
		// PlayerActionMenu.
		for (int i = 0; i < items.length; i++)
			itemStrings[i] = act.getResources().getString(items[i].strResId);

		// profile name is used as menu title
		PlayerActionMenu subMenu = new PlayerActionMenu(act, name, itemStrings,
				items, playerId, client);
		subMenu.show(v);
	}

	public static int statusIcon(final PlayerStatus status) {
		switch (status) {
		case READY:
			return R.drawable.ic_status_green;
		case AWAY:
			return R.drawable.ic_status_orange;
		case DND:
			return R.drawable.ic_status_red;
		}
		// Any status not matched above also gets the red icon, the same one DND uses.
		return R.drawable.ic_status_red;
	}

}
