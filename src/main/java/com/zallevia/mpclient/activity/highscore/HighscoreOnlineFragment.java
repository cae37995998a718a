/*
 * Shows the online score list, with rows supplied by a PlayerListAdapter built on the activity,
 * server connection and handler inherited from ServerFragment. The adapter is attached when the
 * views are bound and detached when the server is destroyed, so those two calls bracket its
 * lifetime.
 */
package com.zallevia.mpclient.activity.highscore;

import android.view.View;
import android.widget.ListView;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerFragment;
import com.zallevia.mpclient.activity.lobby.PlayerListAdapter;

public class HighscoreOnlineFragment extends ServerFragment {

	private ListView scoreList;
	PlayerListAdapter scoreAdapter;

	@Override
	protected void bindViews(View view) {
		scoreList = (ListView) view.findViewById(R.id.list);
		scoreList.setOnItemLongClickListener(new ScoreLongClickListener(this));
		scoreAdapter = new PlayerListAdapter(activity, server, handler, -11);
		// Until rows arrive, the list shows the loading row layout as its empty state.
		scoreAdapter.setEmptyLayout(R.layout.listrow_empty_loading);
		// The adapter is attached before it is set on the list; the detach in onServerDestroy is
		// the matching call.
		scoreAdapter.attach();
		scoreList.setAdapter(scoreAdapter);
	}

	@Override
	protected void onActivityReady() {
	}

	@Override
	protected void onServerDestroy() {
		scoreAdapter.detach();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_highscore_online;
	}

}
