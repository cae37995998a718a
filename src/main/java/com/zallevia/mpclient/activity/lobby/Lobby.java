package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerActivity;
import com.zallevia.mpclient.callback.StateListener;

/**
 * The lobby: the local player's header, the players of the joined room and the footer with the
 * room picker. Shows the network-lost dialog when the connection drops, and once asks to rate the
 * app.
 */
public class Lobby extends ServerActivity implements StateListener {
	NetworkLostDialog mNetworkLostDialog;
	private LobbyPlayerInfoFragment playerInfo;
	private LobbyFooterFragment footer;

	public static Intent createIntent(Activity activity) {
		return new Intent(activity, Lobby.class);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.lobby;
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
		playerInfo = (LobbyPlayerInfoFragment) fragmentManager.findFragmentById(R.id.frag_player_info);
		footer = (LobbyFooterFragment) fragmentManager.findFragmentById(R.id.frag_lobby_footer);
		playerInfo.setPlayerId(server.getLocalGuid());
		server.addServerListener(this);

		SharedPreferences prefs = getSharedPreferences("prefs_mp", Context.MODE_PRIVATE);
		if (savedInstanceState == null && prefs.getBoolean("rate_app", true)) {
			RateAppDialog rate = new RateAppDialog(this, this, R.string.diag_rate_title, R.string.diag_rate, prefs);
			rate.setPositiveText(R.string.btn_rate);
			rate.setNegativeText(R.string.btn_later);
			rate.show();
		}
	}

	@Override
	protected void onServerAttached() {
		new RoomListListener(this).onFragmentCreated(playerInfo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		playerInfo.onActivityResult(requestCode, resultCode, data);
		// the room list starts the room creation from this activity, so its result is passed on
		fragmentManager.findFragmentById(R.id.frag_room_list).onActivityResult(requestCode, resultCode, data);
	}

	void refreshLobby() {
		footer.refreshRooms();
	}

	@Override
	protected void onServerDestroy() {
		server.removeServerListener(this);
		if (mNetworkLostDialog != null) {
			mNetworkLostDialog.dismiss();
		}
	}

	@Override
	public void onConnectionLost() {
		handler.post(new NetworkLostRunnable(this));
	}

	@Override
	public void onMinVersion(int minVersion) {
	}

	@Override
	public void onConnected() {
	}

	@Override
	public void onLoggedIn() {
	}
}
