/*
 * Lobby version of the player info panel: it adds a status slot and an invite slot, and reacts to
 * mail, chat, game and player text events from the server. The chosen status is kept in
 * preferences and pushed to the server by setAvatarIcon, which also sets the status icon and
 * whether challenges are ignored. Server and chat listeners are added in onActivityReady and
 * removed in onServerDetach, which also closes any open menus. Event callbacks do no view work
 * themselves but post runnables to the handler.
 */
package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zallevia.mpclient.ChanJoinPkg;
import com.zallevia.mpclient.ChanUpdatePkg;
import com.zallevia.mpclient.Enums.PlayerStatus;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.PlayerInfoFragment;
import com.zallevia.mpclient.activity.PopupList;
import com.zallevia.mpclient.activity.chat.ChatAct;
import com.zallevia.mpclient.activity.contacts.InviteFriend;
import com.zallevia.mpclient.activity.profile.NameAct;
import com.zallevia.mpclient.callback.PlayerEventListener;
import com.zallevia.mpclient.chat.ChatHandler;
import com.zallevia.mpclient.chat.ChatListener;
import com.zallevia.mpclient.chat.ChatMessage;
import com.zallevia.mpclient.log.MpLog;
import com.zallevia.mpclient.mail.MailListener;

public class LobbyPlayerInfoFragment extends PlayerInfoFragment implements
		ChatListener, PlayerEventListener, MailListener {
	private ChatHandler chatStore;

	private ViewGroup statusRow;
	private ViewGroup inviteRow;

	private PopupList statusMenu;
	PopupList messageMenu;
	private ImageView statusIcon;
	/**
	 * Indexed by statusIndex, so the order must match the status menu entries and the cases in
	 * setAvatarIcon: 0 green, 1 orange, 2 red.
	 */
	private final int[] statusIcons = { R.drawable.ic_status_green,
			R.drawable.ic_status_orange, R.drawable.ic_status_red };
	/**
	 * Current status position, 0 to 2; it is also the index into statusIcons and the value saved
	 * in preferences.
	 */
	int statusIndex = 0;
	/**
	 * Makes the name prompt open at most once for this fragment instance, even if more Unnamed
	 * updates arrive.
	 */
	private boolean unnamedPrompted = false;

	@Override
	protected void onAttachActivity(Activity act) {
		super.onAttachActivity(act);

		chatStore = server.getChatStore();
	}

	@Override
	protected void onActivityReady() {
		super.onActivityReady();

		// extra views:
		statusRow = addImageSlot(R.drawable.ic_status_red);
		statusIcon = (ImageView) statusRow.getChildAt(0);
		statusRow.setOnClickListener(this);
		inviteRow = addImageSlot(R.drawable.ic_invite_dark);
		inviteRow.setOnClickListener(this);

		// Restores the last chosen status; setAvatarIcon writes it back under the same key, so both
		// places must use one key.
		statusIndex = prefs.getInt("mp_status_dropdown", 0);
		setAvatarIcon(statusIndex);

		server.addMailListener(this);
		server.addGameHostListener(this);
		chatStore.addListener(this);

		// Mail is checked only after the mail listener is registered, so the listener is already
		// in place.
		server.checkMail();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 is the one passed to NameAct.start for the Unnamed prompt, and result
		// code 0 is Activity.RESULT_CANCELED, so leaving the name screen without a result finishes
		// the Lobby.
		if (requestCode == 3 && resultCode == 0
				&& getActivity() instanceof Lobby)
			getActivity().finish();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == statusRow) {
			// Built once on the first click and reused afterwards; onServerDetach dismisses it if
			// it exists.
			if (statusMenu == null) {
				Resources res = getActivity().getResources();
				statusMenu = new PlayerMenuDialog(this, getActivity(), res.getStringArray(R.array.spinner_status));
			}
			statusMenu.show(v);
		}
		if (v == inviteRow)
			InviteFriend.launch(getActivity());
	}

	@Override
	protected void onServerDetach() {
		super.onServerDetach();

		server.removeMailListener(this);
		server.removeGameHostListener(this);
		chatStore.removeListener(this);

		if (messageMenu != null) {
			messageMenu.dismiss();
		}
		if (statusMenu != null) {
			statusMenu.dismiss();
		}
	}

	@Override
	public void onTextUpdate(long pid, final String text) {
		super.onTextUpdate(pid, text);
		// Only the local player's own text updates matter here: while the text is Unnamed the name
		// screen opens once, and any other text sends a stored referrer.
		if (pid == playerId) {
			if (text.equals("Unnamed") && !unnamedPrompted) {
				unnamedPrompted = true;
				NameAct.start(getActivity(), 3, text);
			} else {
				String referrer = prefs.getString("ref_key", null);
				if (referrer != null) {
					MpLog.logInfo("Lobby: send referrer to server...");
					// The key is removed before sending, so the referrer goes out at most once
					// even when later text updates arrive.
					prefs.edit().remove("ref_key").commit();
					server.send(new String[] { "ref", "c", referrer });
				}
			}
		}
	}

	@Override
	public void onNewMail(long mailId) {
		handler.post(new ShowMailMenuRunnable(this));
	}
	
	@Override
	public PopupList createMoreMenu() {
		Resources res = getActivity().getResources();
		return new PlayerActionsDialog(this, getActivity(), res.getStringArray(R.array.spinner_lobby_more));
	}

	/**
	 * index must be 0 to 2: any other value leaves the switch at READY but fails at the
	 * statusIcons lookup. Example: index 2 gives DND, the red icon, challenges ignored and 2
	 * stored under mp_status_dropdown.
	 */
	void setAvatarIcon(final int index) {
		statusIndex = index;
		PlayerStatus newStatus = PlayerStatus.READY;
		switch (statusIndex) {
		case 0:
			newStatus = PlayerStatus.READY;
			break;
		case 1:
			newStatus = PlayerStatus.AWAY;
			break;
		case 2:
			newStatus = PlayerStatus.DND;
			// The toast appears only when the superclass's restored flag is false.
			if (!restored)
				Toast.makeText(activity, getResources().getString(R.string.mp_challenge_ignore), Toast.LENGTH_SHORT).show();
			break;
		}
		statusIcon.setImageResource(statusIcons[statusIndex]);
		server.setStatus(newStatus);
		// DND is the only status that makes the server ignore challenges; picking READY or AWAY
		// clears that again.
		server.setIgnoringChallenges(newStatus == PlayerStatus.DND);

		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("mp_status_dropdown", statusIndex);
		editor.commit();
	}

	@Override
	public void onMailSent(long threadId, long mailId, int readType) {
	}

	@Override
	public void onGameStarted(long pid) {
	}

	@Override
	public void onGameEnded(long pid) {
		// Posted so the player info refresh runs through the handler rather than on the thread
		// reporting the game end.
		handler.post(new RefreshPlayerInfoRunnable(this));
	}

	@Override
	public void onMessage(ChatMessage msg) {
		// The chat popup is posted only for private-channel messages from another player while
		// ChatAct is not active.
		if (!ChatAct.active && chatStore.isPrivateChannel(msg.chanId)
				&& msg.senderId != playerId)
			handler.post(new ShowChatMenuRunnable(this));
	}

	@Override
	public void onChannelJoined(ChanJoinPkg status) {
	}

	@Override
	public void onChannelLeft(long channelId) {
	}

	@Override
	public void onChannelUpdated(ChanUpdatePkg status) {
	}

	@Override
	public void onChannelSwitched(long channelId) {
	}

	@Override
	public void onPrivateOpened() {
	}
}
