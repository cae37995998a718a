/*
 * List adapter that draws player rows from a ListReader, taking names, ratings, statuses and
 * avatars from the connection's player cache instead of from the list entries. The view mode picks
 * one of three row layouts and binding paths: lobby, buddy, and a select mode with checkboxes
 * whose state lives in selectedPlayers. The adapter registers with the player cache in its
 * constructor and unregisters in detachAdapter. Cache updates for players in the list are folded
 * into one delayed postRefresh on the handler.
 */
package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevia.mpclient.Enums.PlayerStatus;
import com.zallevia.mpclient.PlayerInfo;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.callback.PlayerDataCache;
import com.zallevia.mpclient.callback.PlayerUpdateListener;
import com.zallevia.mpclient.callback.ServerConnection;
import com.zallevia.mpclient.list.ListEntry;
import com.zallevia.mpclient.list.ListReader;
import com.zallevia.mpclient.list.ReaderListAdapter;

import java.util.ArrayList;

public class PlayerListAdapter extends ReaderListAdapter implements PlayerUpdateListener {
	private ServerConnection client;
	
	/**
	 * 0 is lobby, 1 buddy and 2 select; any other value uses the lobby layout and binding through
	 * the default branches.
	 */
	private int viewMode = 0;
	/**
	 * Players ticked in select mode; SelectionListener fills and empties it, and bindPlayer reads
	 * it back when a row is bound.
	 */
	ArrayList<PlayerInfo> selectedPlayers = new ArrayList<PlayerInfo>();

	public final void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	@Override
	public void bindView(ListEntry item, View view) {
		bindPlayer((PlayerInfo) item, view);
	}

	/**
	 * A single shared instance, so refreshPlayer can remove an already queued refresh before
	 * posting a new one.
	 */
	private final Runnable refreshTask = new AdapterRefresher(this);

	@Override
	public int getItemLayoutId() {
		int layoutId = 0;
		switch (viewMode) {
		default:
			layoutId = R.layout.listrow_player_lobby;
			break;
		case 1:
			layoutId = R.layout.listrow_player_buddy;
			break;
		case 2:
			layoutId = R.layout.listrow_player_select;
			break;
		}
		return layoutId;
	}

	public PlayerListAdapter(Activity activity, ServerConnection client,
			Handler handler, ListReader source) {
		super(activity, handler, source);
		this.client = client;
		// Every adapter built here must later be passed to detachAdapter, or it stays registered
		// as a player cache listener.
		client.getPlayerCache().addListener(this);
	}

	public PlayerListAdapter(Activity activity, ServerConnection client,
			Handler handler, long listId) {
		// Builds its own ListReader for listId over the same connection.
		this(activity, client, handler, new ListReader(client, listId));
	}

	public void bindPlayer(PlayerInfo info, final View view) {
		final PlayerDataCache cache = client.getPlayerCache();
		
		Bitmap avatar = null;
		// The small image is fetched only when the entry says it has one or one is already cached;
		// otherwise avatar stays null and the default avatar is drawn.
		if (info.mHasImg || cache.isSmallImageCached(info.mPlayerId))
			avatar = cache.getSmallImage(info.mPlayerId);

		// Every shown field is looked up in the cache by player id at bind time, so a rebind picks
		// up the latest cached values.
		final PlayerStatus playerStatus = cache.getStatus(info.mPlayerId);

		final String name = cache.getName(info.mPlayerId);
		final Integer rating = cache.getRating(info.mPlayerId);
		
		switch (viewMode) {
		default: // lobby
			((TextView) view.findViewById(R.id.name)).setText(name);

			((TextView) view.findViewById(R.id.rating)).setText(rating + "");

			final ImageView icon = (ImageView) view.findViewById(R.id.avatar);
			
			if (avatar != null)
				icon.setImageBitmap(avatar);
			else 
				icon.setImageResource(R.drawable.avatar_std_white);
			
			ImageView status = (ImageView) view.findViewById(R.id.status);
			if (playerStatus != null)
				status.setImageResource(PlayerItem.statusIcon(playerStatus));
				
			break;
		case 1: // buddy
			((TextView) view.findViewById(R.id.name)).setText(name);
			
			if (playerStatus != null)
				((TextView) view.findViewById(R.id.status)).setText(playerStatus + "");
			
			final ImageView buddyIcon = (ImageView) view.findViewById(R.id.avatar);
			
			if (avatar != null)
				buddyIcon.setImageBitmap(avatar);
			else 
				buddyIcon.setImageResource(R.drawable.avatar_std_white);
			break;
		case 2: // select
			((TextView) view.findViewById(R.id.name)).setText(name);

			final ImageView selectIcon = (ImageView) view.findViewById(R.id.avatar);
			
			if (avatar != null)
				selectIcon.setImageBitmap(avatar);
			else 
				selectIcon.setImageResource(R.drawable.avatar_std_white);
			
			CheckBox cb = (CheckBox) view.findViewById(R.id.cb_select);
			// The selection survives view recycling because it is kept in selectedPlayers, not in
			// the row; the recycled row's old listener is taken off first, so it does not see it.
			cb.setOnCheckedChangeListener(null);
			cb.setChecked(selectedPlayers.contains(info));
			cb.setOnCheckedChangeListener(new SelectionListener(this, info));
			break;
		}
	}
	
	@Override
	public synchronized void detachAdapter() {
		super.detachAdapter();
		client.getPlayerCache().removeListener(this); // remove from player info helper
	}

	@Override
	public void onTextUpdate(long pid, String text) {
		refreshPlayer(pid);
	}

	@Override
	public void onIntUpdate(long pid, int field) {
		refreshPlayer(pid);
	}

	@Override
	public void onImageUpdate(long pid, Bitmap img) {
	}

	@Override
	public void onImageLoaded(long pid, Bitmap image) {
		refreshPlayer(pid);
	}

	@Override
	public void onStatusUpdate(final long player, final PlayerStatus newStatus) {
		refreshPlayer(player);
	}

	// coalesces row updates of listed players into one delayed refresh
	private void refreshPlayer(final long pid) {
		// findPending returns null for players not in this list, so their updates cause no
		// refresh. Example: updates for a listed player at 0, 80 and 150 ms each remove the queued
		// task and post it again, so a single refresh runs at about 350 ms.
		PlayerInfo rowPlayer = ((PlayerInfo) findPending(pid));
		if (rowPlayer != null) {
			handler.removeCallbacks(refreshTask);
			handler.postDelayed(refreshTask, 200L);
		}
	}

}
