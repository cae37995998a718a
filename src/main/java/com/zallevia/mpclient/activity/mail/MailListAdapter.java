/*
 * Base adapter that binds Mail entries to list rows: sender name, formatted time, and message text
 * shown in bold while unread. Rows whose layout has a checkbox also get a selection checkbox.
 * Subclasses decide which mails count as selected. Tap and check events go through small listener
 * objects to the MailActionListener given to setListener.
 */
package com.zallevia.mpclient.activity.mail;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zallevia.general.TimeFormat;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.callback.ServerConnection;
import com.zallevia.mpclient.list.ListEntry;
import com.zallevia.mpclient.list.ListReader;
import com.zallevia.mpclient.list.ReaderListAdapter;
import com.zallevia.mpclient.mail.Mail;

public abstract class MailListAdapter extends ReaderListAdapter {

	private final boolean isFolderView;
	MailActionListener listener;

	@Deprecated
	public MailListAdapter(Activity activity, ServerConnection server, Handler handler, long list) {
		super(activity, server, handler, list);
		// Only the -12L list, which the folder fragment reads, gets the folder layout and the
		// shortened message.
		this.isFolderView = list == -12L;
	}

	public MailListAdapter(Activity activity, Handler handler, ListReader readerList) {
		super(activity, handler, readerList);
		// This constructor always means folder view.
		this.isFolderView = true;
	}

	@Override
	public void bindView(ListEntry item, View row) {
		bindMail((Mail) item, row);
	}

	public void bindMail(final Mail m, final View row) {

		row.setOnClickListener(new MailClickListener(this, m));
		CheckBox cb_select = (CheckBox) row.findViewById(R.id.cb_select);
		if (cb_select != null) {
			// The recycled row's listener is taken off before the state is set, so restoring it
			// fires no stale check event for the old mail.
			cb_select.setOnCheckedChangeListener(null);
			cb_select.setChecked(isSelected(m));
			cb_select.setOnCheckedChangeListener(new MailCheckListener(this, m));
		}

		// Example: in folder view a 100-character message shows its first 90 characters plus
		// "...", 93 in all. A message of 90 characters or fewer stays whole.
		String message = m.mMessage;
		if (isFolderView && message.length() > 90) { // just cut via char limit
			message = message.substring(0, 90) + "...";
		}

		TextView tv_name = (TextView) row.findViewById(R.id.txt_name);
		tv_name.setText(m.mPlayerName);
		TextView tv_date = (TextView) row.findViewById(R.id.txt_date);
		tv_date.setText(TimeFormat.formatDateTime(m.mTs));
		TextView tv_msg = (TextView) row.findViewById(R.id.txt_message);
		tv_msg.setText(message);

		// Both branches set the typeface because a recycled row may still be bold from an earlier
		// unread mail.
		if (!m.mRead) {
			tv_msg.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			tv_msg.setTypeface(Typeface.DEFAULT);
		}

	}

	public abstract boolean isSelected(Mail m);


	@Override
	public int getItemLayoutId() {
		return isFolderView ? R.layout.listrow_mail_folder : R.layout.listrow_mail;
	}

	public void setListener(MailActionListener listener) {
		this.listener = listener;
	}
}
