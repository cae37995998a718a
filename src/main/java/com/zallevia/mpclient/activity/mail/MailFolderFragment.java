/*
 * Fragment that lists mail threads from the server's folder list and lets the user select several
 * to delete the threads or ignore their senders. bindViews creates the ListReader once per server
 * lifetime and requests the folder. It then builds a fresh MailFolderAdapter on each view bind,
 * and the adapter reports taps and checkbox changes back here. selectedMails is the shared
 * selection: the adapter reads it for checkbox state, and the footer is shown only while it is
 * non-empty.
 */
package com.zallevia.mpclient.activity.mail;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerFragment;
import com.zallevia.mpclient.list.ListReader;
import com.zallevia.mpclient.mail.Mail;

import java.util.Iterator;
import java.util.Vector;

public class MailFolderFragment extends ServerFragment implements View.OnClickListener, MailActionListener {

	private ListView listView;
	MailListAdapter adapter;
	private ListReader mailList;
	
	/**
	 * Raw Vector of Mail. contains is checked before add, so each mail appears at most once.
	 */
	Vector selectedMails = new Vector();
	private LinearLayout footer;

	private Button deleteButton, spamButton;

	@Override
	protected void onAttachActivity(Activity activity) {
		super.onAttachActivity(activity);
		// The instance is retained when the activity is recreated, so the adapter reference and
		// the selection are reset here for the new activity.
		this.setRetainInstance(true);
		adapter = null;
		selectedMails.clear();
	}

	@Override
	protected void bindViews(View content) {

		footer = (LinearLayout) content.findViewById(R.id.footer);
		listView = (ListView) content.findViewById(R.id.list);
		deleteButton = (Button) content.findViewById(R.id.btn_delete);
		spamButton = (Button) content.findViewById(R.id.btn_spam);
		deleteButton.setOnClickListener(this);
		spamButton.setOnClickListener(this);

		// mailList outlives view rebinding and is cleared only in onServerDestroy, so the folder
		// request goes out once per list rather than on every bind.
		if (mailList == null) {
			mailList = new ListReader(server, -12L);
			server.send(new String[]{"mail", "folder", "1"});
		}
		
		adapter = new MailFolderAdapter(this, activity,  handler, mailList);
		adapter.setEmptyLayout(R.layout.listrow_mail_empty);
		adapter.setListener(this);
		adapter.attach();

		listView.setItemsCanFocus(true);
		listView.setAdapter(adapter);
		adapter.clearAndPublish();
		adapter.postRefresh();

		listView.setOnItemLongClickListener(new MailLongClickListener(this));
	}

	@Override
	protected void onServerDetach() {
		super.onServerDetach();
		if (adapter != null) adapter.publishPending();
	}
	
	@Override
	protected void onServerDestroy() {
		if (adapter != null) adapter.detach();
		mailList = null;
	}

	@Override
	protected void onActivityReady() { 
	}

	@Override
	public void onMailClick(Mail m) {
		// The mail is marked read locally, so the refresh drops its bold text before the thread
		// opens.
		m.mRead = true;
		adapter.postRefresh();
		MailThreadActivity.startThread(activity, m.mThreadId);
	}

	@Override
	public synchronized void onMailCheckedChange(Mail m, boolean checked) {
		if (checked && ! selectedMails.contains(m)) {
			selectedMails.add(m);
		}
		if (!checked) {
			selectedMails.remove(m);
		}
		listView.postInvalidate();
		updateFooter();
	}

	@Override
	public synchronized void onClick(View v) {
		// Delete and spam both send their commands first, then clear the selection, so the footer
		// hides afterwards.
		if (v == deleteButton) {
			deleteSelectedThreads();
			selectedMails.clear();
			updateFooter();
		}
		if (v == spamButton) {
			Iterator it = selectedMails.iterator();
			while (it.hasNext()) {
				Mail m = (Mail) it.next();
				if (m.mPlayerId != server.getLocalGuid()) { // do not mute yourself
					server.addIgnored(m.mPlayerId);
				}
			}

			deleteSelectedThreads();
			selectedMails.clear();

			Toast.makeText(activity, getResources().getString(R.string.ignore_added), Toast.LENGTH_LONG).show();	
			updateFooter();
		}
	}

	private void deleteSelectedThreads() {
		Iterator it = selectedMails.iterator();
		while (it.hasNext()) {
			Mail m = (Mail) it.next();
			server.send(new String[]{"mail", "delthread", m.mThreadId+""});
		}
	}

	private void updateFooter() {
		if (selectedMails.size() > 0) {
			footer.setVisibility(View.VISIBLE);
		} else {
			footer.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_mail_folder;
	}


}
