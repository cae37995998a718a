/*
 * Folder list adapter whose checkboxes follow the owning fragment's selectedMails, so a recycled
 * row shows the checked state of the mail it is now bound to.
 */
package com.zallevia.mpclient.activity.mail;

import android.app.Activity;
import android.os.Handler;

import com.zallevia.mpclient.list.ListReader;
import com.zallevia.mpclient.mail.Mail;

class MailFolderAdapter extends MailListAdapter {

	final MailFolderFragment fragment;

	MailFolderAdapter(MailFolderFragment fragment, Activity activity, Handler handler, ListReader readerList) {
		super(activity, handler, readerList);
		this.fragment = fragment;
	}

	@Override
	public boolean isSelected(Mail m) {
		return fragment.selectedMails.contains(m);
	}

}
