/*
 * Thread view adapter built through the deprecated list-id constructor. No mail ever counts as
 * selected, so any checkbox in a row is unchecked when the row is bound.
 */
package com.zallevia.mpclient.activity.mail;

import android.app.Activity;
import android.os.Handler;

import com.zallevia.mpclient.callback.ServerConnection;
import com.zallevia.mpclient.mail.Mail;

class ThreadMailAdapter extends MailListAdapter {

	final MailThreadActivity activity;
	
	ThreadMailAdapter(MailThreadActivity activity, Activity self, ServerConnection server, Handler handler, long list) {
		super(self, server, handler, list);
		this.activity = activity;
	}

	@Override
	public boolean isSelected(Mail m) {
		return false;
	}


}
