package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerActivity;

/**
 * Shows the running games (GameListFragment).
 */
public class GamesRunningAct extends ServerActivity {

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, GamesRunningAct.class));
	}

	@Override
	protected void initContent(Bundle savedInstanceState) {
	}

	@Override
	protected void onServerDestroy() {
	}

	@Override
	protected int getLayoutId() {
		return R.layout.games_running;
	}
}
