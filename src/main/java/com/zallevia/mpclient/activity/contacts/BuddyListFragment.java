/*
 * Shows the buddy list and drives what can be done from it: tapping a row challenges that player
 * behind a wait dialog, the add button asks for a name and adds it as a buddy, and the invite
 * button opens the invite screen. It registers with the chat store and the challenge listeners
 * when views are bound and unregisters them in onServerDestroy. A cancelled challenge dismisses
 * the wait dialog and an opened private chat finishes the activity, both posted through the
 * handler.
 */
package com.zallevia.mpclient.activity.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.zallevia.mpclient.ChanJoinPkg;
import com.zallevia.mpclient.ChanUpdatePkg;
import com.zallevia.mpclient.PlayerInfo;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerFragment;
import com.zallevia.mpclient.activity.TextInputAct;
import com.zallevia.mpclient.activity.lobby.ChallengeDialogs;
import com.zallevia.mpclient.activity.lobby.PlayerListAdapter;
import com.zallevia.mpclient.callback.RoomCallback;
import com.zallevia.mpclient.chat.ChatListener;
import com.zallevia.mpclient.chat.ChatMessage;
import com.zallevia.mpclient.dialog.BaseDialog;
import com.zallevia.mpclient.log.MpLog;

public class BuddyListFragment extends ServerFragment implements View.OnClickListener, AdapterView.OnItemClickListener, ChatListener, RoomCallback {

	private ListView buddyList;
	private Button addButton;
	private Button inviteButton;

	/**
	 * Also read by BuddyLongClickListener to look up row entries.
	 */
	PlayerListAdapter buddyAdapter;

	/**
	 * Created on the first row click and reused after that; null until then, which
	 * DismissDialogRunnable checks.
	 */
	BaseDialog waitDialog;

	@Override protected void bindViews(View root) {
		buddyAdapter = new PlayerListAdapter(activity, server, handler, -1L);
		buddyAdapter.setViewMode(1);
		buddyAdapter.setEmptyLayout(R.layout.listrow_empty_buddies);
		buddyAdapter.attach();

		buddyList = (ListView) root.findViewById(R.id.list);
		buddyList.setAdapter(buddyAdapter);
		addButton = (Button) root.findViewById(R.id.btn_add);
		addButton.setOnClickListener(this);
		inviteButton = (Button) root.findViewById(R.id.btn_invite);
		inviteButton.setOnClickListener(this);
		buddyList.setOnItemLongClickListener(new BuddyLongClickListener(this));
		buddyList.setOnItemClickListener(this);

		server.getChatStore().addListener(this);
		// a denied challenge closes the wait dialog
		server.addChallengeListener(this);
	}
	@Override protected void onActivityReady() { }
	@Override protected void onServerDestroy() {
		if(buddyAdapter != null)
			buddyAdapter.detach();
		server.getChatStore().removeListener(this);
		server.removeChallengeListener(this);
	}
	@Override protected int getLayoutId() { return R.layout.frag_contacts_buddies; }

	@Override public void onClick(View view) {
		if(view == addButton) {
			// Request code 8 is matched in onActivityResult, which adds the entered text as a
			// buddy name.
			TextInputAct.startForResult(getActivity(), 8, "Name: ", "", false);
		}
		if(view == inviteButton) {
			InviteFriend.launch(getActivity());
		}
	}
	@Override public void onItemClick(AdapterView parent, View view, int pos, long id) {
		// A dialog still open from an earlier tap is dismissed before the next challenge starts.
		if(waitDialog != null) waitDialog.dismiss();
		PlayerInfo info = (PlayerInfo) buddyAdapter.getEntry(pos);
		if(info != null) {
			if(waitDialog == null)
				waitDialog = ChallengeDialogs.createChallengeOutDialog(getActivity(), server);
			waitDialog.show();
			server.challengePlayer(info.mPlayerId);
		} else {
			// A null entry at pos is only logged; no dialog is shown and no challenge is sent.
			MpLog.logError("BuddyList: no player info pos "+pos);
		}
	}


	@Override
	public void onActivityResult(int requestCode, int result, Intent intent) {
		super.onActivityResult(requestCode, result, intent);

		// Contacts forwards every result to both fragments, so the code 8 check keeps this one
		// from acting on the ignore list's results.
		if (result == Activity.RESULT_OK && requestCode == 8) {
			String name = intent.getStringExtra("text");
			server.addBuddyByName(name);
		}
	}

	/**
	 * Chat events are ignored here; only onPrivateOpened acts.
	 */
	@Override public void onMessage(ChatMessage msg) { }
	@Override public void onChannelJoined(ChanJoinPkg pkg) { }
	@Override public void onChannelLeft(long id) { }
	@Override public void onChannelUpdated(ChanUpdatePkg pkg) { }
	@Override public void onChannelSwitched(long id) { }

	@Override
	public void onPrivateOpened() {
		handler.post(new BuddyFinishRunnable(this));
	}

	@Override public boolean handleChallenge(long challengerId, String challengerName, String text) { return false; }
	/**
	 * A cancelled or denied challenge closes the wait dialog on the UI thread.
	 */
	@Override public void onChallengeCancelled(long challengerId) {
		handler.post(new DismissDialogRunnable(this)); 
	}
}
