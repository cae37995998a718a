package com.zallevia.mpclient.activity.lobby;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.zallevia.mpclient.LobbyRoom;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerFragment;
import com.zallevia.mpclient.callback.LobbyListener;

/**
 * The lobby's footer: the name of the joined room, which opens the room picker.
 */
public class LobbyFooterFragment extends ServerFragment implements LobbyListener, View.OnClickListener {
	LobbyRoom[] rooms;
	RoomPickerDialog picker;
	ProgressDialog progressDialog;
	TextView roomNameView;

	@Override
	protected int getLayoutId() {
		return R.layout.frag_lobby_footer;
	}

	@Override
	protected void bindViews(View root) {
		roomNameView = (TextView) root.findViewById(R.id.txt_room);
		roomNameView.setOnClickListener(this);
		rooms = server.getLobbyRooms();
		server.addRoomListener(this);
	}

	@Override
	protected void onActivityReady() {
		refreshRooms();
	}

	/**
	 * Builds the picker from the known rooms and shows the joined room's name.
	 */
	void refreshRooms() {
		if (rooms != null) {
			String[] names = new String[rooms.length];
			for (int i = 0; i < rooms.length; i++) {
				names[i] = rooms[i].mRoomName;
			}
			if (picker != null) {
				picker.dismiss();
			}
			picker = new RoomPickerDialog(this, activity, names, roomNameView.getWidth());
		}
		handler.post(new UpdateRoomNameRunnable(this));
	}

	@Override
	public void onClick(View v) {
		if (picker != null) {
			picker.show(v);
		}
	}

	@Override
	public void onRoomsListed(LobbyRoom[] rooms) {
		handler.post(new UpdateRoomsRunnable(this, rooms));
	}

	@Override
	public void onRoomJoined(long roomId) {
		handler.post(new HideRoomProgressRunnable(this));
	}

	@Override
	protected void onServerDetach() {
		server.removeRoomListener(this);
		if (picker != null) {
			picker.dismiss();
		}
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onServerDestroy() {
	}
}
