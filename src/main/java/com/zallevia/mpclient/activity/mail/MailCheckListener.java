/*
 * Forwards a checkbox toggle for one mail to the MailActionListener that the adapter holds when
 * the event fires. A null listener drops the event.
 */
package com.zallevia.mpclient.activity.mail;

import android.widget.CompoundButton;

import com.zallevia.mpclient.mail.Mail;

class MailCheckListener implements CompoundButton.OnCheckedChangeListener {

	final MailListAdapter adapter;
	final Mail mail;
	
	MailCheckListener(MailListAdapter adapter, Mail mail) {
		this.adapter = adapter;
		this.mail = mail;
	}

	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The listener is read from the adapter at event time, not at construction, so a later
		// setListener call also reaches rows that are already bound.
		MailActionListener listener = adapter.listener;
		if (listener != null) {
			listener.onMailCheckedChange(mail, isChecked);
		}	
	}

}
