package com.zallevia.mpclient.activity.lobby;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerFragment;
import com.zallevia.mpclient.callback.SessionListener;
import com.zallevia.mpclient.list.ListReader;

/**
 * The games being played. A tap spectates one; the loading dialog shows until the game opens or
 * the server refuses.
 */
public class GameListFragment extends ServerFragment implements SessionListener {
	/** The server list of the running games. */
	public static final long LIST_ID_RUNNING = -9L;

	ListView mGameList;
	GameProfileAdapter adapter;
	Dialog dialog;
	private ListReader reader;

	@Override
	protected int getLayoutId() {
		return R.layout.frag_game_list;
	}

	@Override
	protected void bindViews(View root) {
		mGameList = (ListView) root.findViewById(R.id.list);
		mGameList.setOnItemClickListener(new GameClickListener(this));
		ProgressDialog progress = new ProgressDialog(activity);
		progress.setMessage(getString(R.string.loading));
		dialog = progress;
		server.addSpectateListener(this);
		if (reader == null) {
			reader = new ListReader(server, LIST_ID_RUNNING);
		}
		adapter = new GameProfileAdapter(activity, -1, handler, reader);
		handler.post(new SetGameAdapterRunnable(this));
		// fed after the runnable has cleared it, with what the reader holds by then
		handler.post(adapter::attach);
	}

	/** The game opened on top (or the app left): the loading dialog goes. */
	@Override
	public void onStop() {
		super.onStop();
		handler.post(new CancelIfShowingRunnable(this));
	}

	@Override
	protected void onServerDetach() {
		super.onServerDetach();
		server.removeSpectateListener(this);
		adapter.detachAdapter();
		handler.post(new CancelIfShowingRunnable(this));
	}

	@Override
	protected void onServerDestroy() {
		reader.destroy();
	}

	@Override
	protected void onActivityReady() {
	}

	@Override
	public void onSpectate(long gameId) {
		handler.post(new ShowDialogRunnable(this));
	}

	@Override
	public void onSpectateFailed() {
		handler.post(new CancelDialogRunnable(this));
	}
}
