/*
 * Progress dialog for the editor. Its positive action does nothing, and the negative button,
 * labelled with btn_cancel by the editor, only closes the dialog.
 */
package com.zallevia.mpclient.activity.mail;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;

class SendingDialog extends BaseDialog {

	final MailEditorActivity editor;
	
	SendingDialog(MailEditorActivity editor, Activity context, String title, String message) {
		super(context, title, message);
		this.editor = editor;
	}

	@Override
	public void onPositive() {

	}

	@Override
	public void onNegative() {
		this.cancel();
	}

	

}
