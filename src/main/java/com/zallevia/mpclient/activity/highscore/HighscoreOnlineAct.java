package com.zallevia.mpclient.activity.highscore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerActivity;

/**
 * Hosts the online highscores, the player stats of the Lobby's more menu.
 */
public class HighscoreOnlineAct extends ServerActivity {
	@Override protected void initContent(Bundle savedInstanceState) {}
	@Override protected void onServerDestroy() {}
	@Override protected int getLayoutId() { return R.layout.highscore_online; }

	public static void launch(Activity activity) {
		activity.startActivity(new Intent(activity, HighscoreOnlineAct.class));
	}
}
