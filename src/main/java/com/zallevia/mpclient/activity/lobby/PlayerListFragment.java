/*
 * Lobby player list screen: it shows the players of the joined room and the online count, and it
 * drives the automatch, challenge and alert dialogs. A room join, whether reported by the server
 * or replayed in bindViews, reuses or replaces the ListReader for that room and installs a fresh
 * PlayerListAdapter. Server callbacks post their view and dialog work to the handler, and lock
 * guards the reader and adapter fields. Listeners are added in bindViews and onResume and removed
 * in onServerDetach and onPause.
 */
package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevia.mpclient.LobbyRoom;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerFragment;
import com.zallevia.mpclient.callback.LobbyListener;
import com.zallevia.mpclient.callback.PlayerEventListener;
import com.zallevia.mpclient.callback.ResponseParser;
import com.zallevia.mpclient.callback.ResultCallback;
import com.zallevia.mpclient.callback.RoomCallback;
import com.zallevia.mpclient.dialog.BaseDialog;
import com.zallevia.mpclient.list.ListReader;
import com.zallevia.mpclient.log.MpLog;

public class PlayerListFragment extends ServerFragment implements
		View.OnClickListener, RoomCallback, ResultCallback, PlayerEventListener, LobbyListener {

	/**
	 * Guards playerListSource and playerAdapter, which room joins and lifecycle methods both
	 * replace or release.
	 */
	private Object lock = new Object();

	private ListReader playerListSource;
	PlayerListAdapter playerAdapter;

	ListView playerList;
	private Button automatchButton;
	TextView countText;
	BaseDialog progressDialog;
	BaseDialog alertDialog;
	AutomatchDialog automatchDialog;
	int playerCount = 0;
	
	Vibrator vibrator;

	@Override
	protected void onAttachActivity(Activity act) {
		super.onAttachActivity(act);

		// The instance is retained across activity recreation, so dialogs built for an earlier
		// activity are dropped here.
		setRetainInstance(true);
		progressDialog = null;
		automatchDialog = null;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_playerlist;
	}

	@Override
	protected void bindViews(View view) {
		
		vibrator = (Vibrator)app.getSystemService(Context.VIBRATOR_SERVICE);
		
		automatchButton = (Button) view.findViewById(R.id.btn_automatch);
		automatchButton.setOnClickListener(this);

		countText = (TextView) view.findViewById(R.id.txt_count);
		// Restores the last online count after the views are rebuilt; a count of 0 is not shown.
		if (playerCount != 0)
			countText.setText(""+playerCount);
		
		playerList = (ListView) view.findViewById(R.id.list);

		playerList.setOnItemClickListener(new PlayerClickListener(this));

		playerList.setOnItemLongClickListener(new PlayerLongClickListener(this));

		server.addRoomListener(this);

		server.addGameHostListener(this);
		server.addResultListener(this);
		MpLog.logInfo("PlayerListFragment: listeners added");

		// If the lobby room list is already known, the current room is replayed as a join, so the
		// list fills without waiting for a server event.
		synchronized (lock) {
			if (server.getLobbyRooms() != null)
				onRoomJoined(server.getJoinedRoomId());
		}
	}

	@Override
	protected void onServerDetach() {
		super.onServerDetach();

		server.removeRoomListener(this);
		server.removeGameHostListener(this);
		server.removeResultListener(this);

		synchronized (lock) {
			if (playerAdapter != null) {
				playerAdapter.publishPending();
			}
		}
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.cancel();

		if (automatchDialog != null)
			automatchDialog.dismiss();
		if (alertDialog != null)
			alertDialog.cancel();
	}

	@Override
	protected void onServerDestroy() {
		clearList();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Challenges are listened for only while the fragment is resumed.
		server.removeChallengeListener(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		server.addChallengeListener(this);
	}

	@Override
	protected void onActivityReady() {
	}

	@Override
	public void onRoomJoined(long roomId) {
		synchronized (lock) {
			// A reader for another room is destroyed; for the same room the existing reader is
			// kept and shown again with a new adapter.
			if (playerListSource != null && playerListSource.getGroupKey() != roomId) {
				playerListSource.destroy();
				playerListSource = null;
			}

			if (playerListSource == null) {
				playerListSource = new ListReader(server, roomId);
			}

			showList(playerListSource);
		}
	}

	public void clearList() {
		// setAdapter is called directly here, so clearList must run on the UI thread.
		server.leaveAllRooms();
		playerList.setAdapter(null);

		synchronized (lock) {
			if (playerAdapter != null)
				playerAdapter.publishPending();
			if (playerListSource != null) {
				playerListSource.destroy();
				playerListSource = null;
			}
		}
	}

	public void reloadPlayers() {
		// Asks the server to join the room that is already joined.
		server.joinRoom(server.getJoinedRoomId());
	}

	/**
	 * Synchronized on both the fragment and lock, so two joins cannot build adapters at the same
	 * time.
	 */
	private synchronized void showList(ListReader source) {
		synchronized (lock) {
			if (playerAdapter != null) {
				// The old adapter gets one more refresh before it is detached from the player
				// cache.
				playerAdapter.postRefresh();
				playerAdapter.detachAdapter();
			}
			// The old adapter is released and the new one set on the list through the handler,
			// on the UI thread, since a room join is reported on the connection's thread.
			playerAdapter = new PlayerListAdapter(activity, server, handler, source);

			playerAdapter.clearAndPublish();
			playerAdapter.attach();
			handler.post(new SetAdapterRunnable(this));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == automatchButton) {
			// One automatch dialog is built per activity attach and shown again on later clicks;
			// each show joins announcements again.
			if (automatchDialog == null)
				automatchDialog = new AutomatchDialog(getActivity(), server);
			automatchDialog.show();
		}
	}

	@Override
	public void onRoomsListed(LobbyRoom[] rooms) {
		
	}

	@Override
	public boolean handleChallenge(final long otherId, final String otherName, final String msg) {
		handler.post(new ShowChallengeRunnable(this, otherId, otherName));
		// Returns true for every challenge, after posting the challenge dialog.
		return true;
	}

	@Override
	public void onChallengeCancelled(final long challenger) {
		handler.post(new DenyChallengeRunnable(this));
	}

	@Override
	public void onGameStarted(long pid) {
		handler.post(new HideChallengeRunnable(this));
	}

	@Override
	public void onGameEnded(long pid) {
		// A finished game triggers a rejoin of the current room.
		reloadPlayers();
	}

	@Override
	public void onResult(Object result) {
		if (result instanceof String[]) {
			final String[] arr = (String[]) result;
			// am/c is the same result that closes AutomatchDialog; here it posts
			// CancelChallengeRunnable.
			if (arr[0].equals("am") && arr[1].equals("c"))
				handler.post(new CancelChallengeRunnable(this));
			if (arr[0].equals("stats") && arr[1].equals("plonline")) {
				// The count is stored before posting, so bindViews can show it again after the
				// views are rebuilt. Example: a plonline result whose int at position 2 is 42 sets
				// playerCount to 42.
				playerCount = new ResponseParser(arr).getInt(2);
				handler.post(new UpdateCountRunnable(this));
			}
		}
	}
	
}
