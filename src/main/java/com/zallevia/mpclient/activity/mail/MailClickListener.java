/*
 * Works like the checkbox listener: a tap on one mail's row goes to the adapter's current
 * listener, or nowhere if none is set.
 */
package com.zallevia.mpclient.activity.mail;

import android.view.View;

import com.zallevia.mpclient.mail.Mail;

class MailClickListener implements View.OnClickListener {

	final MailListAdapter adapter;
	final Mail mail;
	
	MailClickListener(MailListAdapter adapter, Mail mail) {
		this.adapter = adapter;
		this.mail = mail;
	}
	
	@Override
	public void onClick(View v) {
		MailActionListener listener = adapter.listener;
		if (listener != null) {
			listener.onMailClick(mail);
		}
	}

}
