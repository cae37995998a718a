/*
 * Screen that shows one mail thread, opened with the thread id in the "mailthreadid" extra. For a
 * valid id it attaches a ThreadMailAdapter on list -13L, asks the server for the thread and logs a
 * read event. The respond button opens the editor in reply mode with the same id. The adapter is
 * detached in onServerDestroy.
 */
package com.zallevia.mpclient.activity.mail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerActivity;
import com.zallevia.mpclient.list.ReaderListAdapter;
import com.google.android.gms.analytics.HitBuilders;

public class MailThreadActivity extends ServerActivity implements View.OnClickListener {

	private Button respondButton;
	private ListView listView;
	private ReaderListAdapter threadAdapter;
	private long threadId = -1;

	@Override
	protected void initContent(Bundle savedInstanceState) {
		Intent intent = getIntent();
		threadId = intent.getLongExtra("mailthreadid",  -1);

		listView = (ListView) findViewById(R.id.list);
		respondButton = (Button) findViewById(R.id.btn_respond);
		respondButton.setOnClickListener(this);

		// A missing extra gives -1: the list stays empty and no request is sent. The respond
		// button still opens the editor with -1, and the editor then refuses the send.
		if (threadId >= 0) {
			threadAdapter = new ThreadMailAdapter(this, self, server, handler, -13L);
			threadAdapter.clearAndPublish();
			threadAdapter.attach();
			listView.setAdapter(threadAdapter);
			server.send(new String[]{"mail", "thread", ""+threadId});

			// track the thread read event
			getTracker().send(new HitBuilders.EventBuilder().setCategory("Mail").setAction("Read").setLabel("1").build());
		}
	}

	@Override
	protected void onServerDestroy() {
		if (threadAdapter != null) threadAdapter.detach();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mail_thread;
	}

	public static void startThread(Activity from, long threadId) {
		Intent intent = new Intent(from, MailThreadActivity.class);
		intent.putExtra("mailthreadid", threadId);
		from.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		if (v == respondButton) {
			MailEditorActivity.startReplyMail(this, 1, threadId);
		}
	}

}
