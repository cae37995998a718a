package com.galvotix.dominoes;

import android.app.Activity;

import com.galvotix.dominoes.room.CreateGameFragment;
import com.zallevia.mpclient.GameStartPkg2;
import com.zallevia.mpclient.activity.GameLauncher;
import com.zallevia.mpclient.activity.MPApplication;
import com.zallevia.mpclient.activity.Preferences;
import com.zallevia.mpclient.activity.room.GameExtraProvider;
import com.zallevia.mpclient.callback.ServerConnection;

/**
 * Opens the dominoes parts of the multiplayer client.
 */
public class DominoGameLauncher extends GameLauncher {

	@Override
	public Class getActivityClass() {
		return null;
	}

	@Override
	public void openRoom(Activity activity, boolean online) {
	}

	@Override
	public GameExtraProvider createRoomView(Activity roomActivity) {
		return new CreateGameFragment();
	}

	@Override
	public void startGame(Activity activity, MPApplication app, ServerConnection con, GameStartPkg2 startPkg, int requestCode) {
	}

	@Override
	public void resumeGame(Activity activity, MPApplication app, ServerConnection con, GameStartPkg2 startPkg, int requestCode) {
	}

	@Override
	public void launchPlayerStats(Activity activity, boolean online) {
	}

	@Override
	public void launchSettings(Activity activity, boolean debug) {
		Preferences.openDebug(activity, debug);
	}
}
