/*
 * Callback through which mail rows report a checkbox toggle or a row tap.
 */
package com.zallevia.mpclient.activity.mail;

import com.zallevia.mpclient.mail.Mail;

public interface MailActionListener {

	public void onMailCheckedChange(Mail m, boolean checked);
	public void onMailClick(Mail m);
}
