/*
 * The message dialog built by LoginFailTask; the positive button runs the base handling and then
 * dismisses the dialog.
 */
package com.zallevia.mpclient.activity.login;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;

class LoginFailDialog extends BaseDialog {

	final LoginFailTask task;

	LoginFailDialog(LoginFailTask task, Activity a, String title, String msg,
			int code) {
		super(a, title, msg, code);
		this.task = task;
	}

	@Override
	public void onPositive() {
		super.onPositive();
		this.dismiss();
	}

}
