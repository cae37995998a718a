/*
 * Runs on the editor's handler after a sent event. It closes the sending dialog if it is showing,
 * logs a Mail/Sent analytics event and finishes the editor.
 */
package com.zallevia.mpclient.activity.mail;

import com.google.android.gms.analytics.HitBuilders;

class MailSentTask implements Runnable {

	final MailEditorActivity editor;
	
	MailSentTask(MailEditorActivity editor) {
		this.editor = editor;
	}

	@Override
	public void run() {

		if (editor.progressDialog != null && editor.progressDialog.isShowing()) {
			editor.progressDialog.cancel();
		}
		editor.getTracker().send(new HitBuilders.EventBuilder().setCategory("Mail").setAction("Sent").setLabel("1").build());
		editor.finish();
	}
}
