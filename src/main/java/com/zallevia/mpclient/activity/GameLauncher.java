/*
 * Abstract hooks a concrete game supplies to open its activity, room view, game start and resume,
 * player stats and settings. The shared launch path builds an Intent for getActivityClass,
 * carrying the online flag under "mp" and the current time in milliseconds under "ud", then starts
 * it from the given activity.
 */
package com.zallevia.mpclient.activity;

import android.app.Activity;
import android.content.Intent;

import com.zallevia.mpclient.GameStartPkg2;
import com.zallevia.mpclient.activity.room.GameExtraProvider;
import com.zallevia.mpclient.callback.ServerConnection;

public abstract class GameLauncher {
	public abstract Class getActivityClass();
	public abstract void openRoom(Activity activity, boolean online);
	public abstract GameExtraProvider createRoomView(Activity roomActivity);
	public abstract void startGame(Activity activity, MPApplication app, ServerConnection con, GameStartPkg2 startPkg, int requestCode);
	public abstract void resumeGame(Activity activity, MPApplication app, ServerConnection con, GameStartPkg2 startPkg, int requestCode);
	public abstract void launchPlayerStats(Activity activity, boolean online);
	public abstract void launchSettings(Activity activity, boolean debug);
	
	public Intent createIntent(Activity activity, boolean online) {
		Intent intent = new Intent(activity, getActivityClass());
		intent.putExtra("mp", online);
		intent.putExtra("ud", System.currentTimeMillis());
		return intent;
	}
	
	/**
	 * Uses startActivity without a request code, so no result comes back to the caller.
	 */
	public void launch(Activity activity, boolean online) {
		activity.startActivity(createIntent(activity, online));
	}
}
