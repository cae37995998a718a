/*
 * Expandable adapter for picking players from two groups, id 0 buddies and id 1 last played, each
 * row showing name, rating, online status, avatar and a checkbox. The checked ids live in the
 * adapter's own list, guarded by its lock, so the check state survives row recycling and is read
 * out by getSelectedIds. It listens to the player cache from construction until detachAdapter, and
 * a name change or a loaded image schedules a redraw.
 */
package com.zallevia.mpclient.activity.contacts;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevia.mpclient.Enums;
import com.zallevia.mpclient.PlayerInfo;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.callback.PlayerDataCache;
import com.zallevia.mpclient.callback.PlayerUpdateListener;
import com.zallevia.mpclient.callback.ServerConnection;
import com.zallevia.mpclient.list.ListEntry;
import com.zallevia.mpclient.list.ListGroup;
import com.zallevia.mpclient.list.ListReader;
import com.zallevia.mpclient.list.ReaderExpandableAdapter;
import com.galvotix.util.array.ArrayUtil;

import java.util.ArrayList;

public class ContactsSelectAdapter extends ReaderExpandableAdapter implements PlayerUpdateListener {

	private final PlayerDataCache cache;
	/**
	 * Ids in the order they were first checked; select keeps each id at most once.
	 */
	private final ArrayList<Long> selected = new ArrayList<Long>();
	
	public ContactsSelectAdapter(ServerConnection server, Context context, Handler handler, ListReader grouper) {
		super(context, handler, grouper);

		cache = server.getPlayerCache();
		
		// Both groups use the selectable player row and the same empty row.
		setGroupViewType(0L, R.layout.listrow_player_select);
		setGroupViewType(1L, R.layout.listrow_player_select);
		setEmptyViewType(0L, R.layout.listrow_empty);
		setEmptyViewType(1L, R.layout.listrow_empty);
		
		cache.addListener(this);
	}
	
	@Override public void onTextUpdate(long playerId, String newName) { scheduleUpdate(); }
	@Override public void onIntUpdate(long playerId, int newInt) { }
	@Override public void onImageUpdate(long playerId, Bitmap newImg) { }
	@Override public void onImageLoaded(long playerId, Bitmap newImg) { scheduleUpdate(); }
	@Override public void onStatusUpdate(long playerId, Enums.PlayerStatus status) { }

	@Override public synchronized void detachAdapter() {
		super.detachAdapter();
		// Pairs with the addListener call in the constructor.
		cache.removeListener(this);
	}
	
	@Override public void bindChildView(ListEntry entry, View row) {
		final PlayerInfo info = (PlayerInfo)entry;

		TextView name = (TextView) row.findViewById(R.id.name);
		name.setText(info.mPlayerName);

		// For rating 1500 the line reads the info_rating string, then " 1500, " and the cache's
		// status for that player.
		String onlineStatus = row.getContext().getString(R.string.info_rating)+" "+info.mRating+", "+cache.getStatus(info.mPlayerId);
		TextView status = (TextView) row.findViewById(R.id.descr);
		status.setText(onlineStatus);
		
		final CheckBox check = (CheckBox) row.findViewById(R.id.check);
		// The checked state comes from the adapter's selection, not the view. The recycled row's old
		// listener is taken off first, so that it does not see the change.
		check.setOnCheckedChangeListener(null);
		check.setChecked(isSelected(info.mPlayerId));
		CompoundButton.OnCheckedChangeListener checkListener = new BuddyCheckedListener(this, info);
		check.setOnCheckedChangeListener(checkListener);
		
		ImageView avatar = (ImageView) row.findViewById(R.id.avatar);
		final Bitmap img = cache.getSmallImage(info.mPlayerId);
		// With no cached avatar the row shows the default one, not a recycled row's old one.
		if(img != null) {
			avatar.setImageBitmap(img);
		} else {
			avatar.setImageResource(R.drawable.avatar_std_white);
		}
	}
	
	@Override public void bindGroupView(ListGroup group, boolean expanded, View row) {
		
		// Any group id other than 0 or 1 keeps the "Unset" title.
		String title = "Unset";
		if(group.getId() == 0L) {
			title = row.getContext().getString(R.string.buddies);
		}
		else if(group.getId() == 1L) {
			title = row.getContext().getString(R.string.last_played);
		}
		TextView titleView = (TextView)row.findViewById(R.id.title);
		titleView.setText(title);
	}
	
	@Override public void bindGroupHeader(ListGroup group, View row) {
		super.bindGroupHeader(group, row);
		
		int txt;
		// Only id 0 gets the buddies text; every other id, not just 1, gets the recent-players
		// text.
		if(group.getId() == 0L) {
			txt = R.string.no_buddies_online;
		} else {
			txt = R.string.no_recent_players_online;
		}
		
		((TextView)row.findViewById(R.id.txt)).setText(txt);
	}
	
	/**
	 * Every group uses the same header layout.
	 */
	@Override public int getGroupViewType(ListGroup g) { return R.layout.group; }

	public synchronized boolean isSelected(long playerId) {
		return selected.contains(playerId);
	}

	public synchronized void select(long playerId) {
		if (!selected.contains(playerId)) {
			selected.add(playerId);
		}
	}

	public synchronized void deselect(long playerId) {
		// The long is boxed, so this is remove(Object) by value, not remove(int) by index; an id
		// not in the list changes nothing.
		selected.remove(playerId);
	}

	/**
	 * Read under the same lock as select and deselect, so a checkbox change on another thread
	 * cannot interleave with the read.
	 */
	public synchronized long[] getSelectedIds() {
		return ArrayUtil.toLongArray(selected);
	}
}
