/*
 * The message dialog built by RecoverResultTask; the positive button runs the base handling and
 * then dismisses it.
 */
package com.zallevia.mpclient.activity.login;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;

class RecoverResultDialog extends BaseDialog {

	final RecoverResultTask task;

	RecoverResultDialog(RecoverResultTask task, Activity a, String title,
			String msg, int code) {
		super(a, title, msg, code);
		this.task = task;
	}

	@Override
	public void onPositive() {
		super.onPositive();
		this.dismiss();
	}

}
