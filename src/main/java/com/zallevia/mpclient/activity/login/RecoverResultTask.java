/*
 * Turns a recovery code into a message dialog on the recovery page after closing its earlier
 * dialogs, then sends an analytics event for the code.
 */
package com.zallevia.mpclient.activity.login;

import com.zallevia.mpclient.R;
import com.google.android.gms.analytics.HitBuilders;

class RecoverResultTask implements Runnable {
	final int code;
	final RecoverFragment fragment;

	RecoverResultTask(RecoverFragment r, int code) {
		this.fragment = r;
		this.code = code;
	}

	@Override
	public void run() {
		if(fragment.dialog != null) fragment.dialog.dismiss();
		if(fragment.progressDialog != null) fragment.progressDialog.dismiss();
		
		String message = null;
		
		int resId;
		// Any code other than 0 or 2 gets the not-found message; only code 0 also switches back to
		// the select page.
		switch(code) {
		default:
		case 1:
			resId = R.string.diag_recover_email_not_found;
			break;
		case 0:
			resId = R.string.diag_recover_success;
			this.fragment.loginActivity.showPage(0); // back to the select page; success!
			break;
		case 2:
			resId = R.string.diag_recover_wait;
			break;
		}

		message = fragment.getString(resId);
		
		fragment.dialog = new RecoverResultDialog(this, fragment.getActivity(), null, message, -1);
		fragment.dialog.setPositiveText(R.string.btn_return);
		fragment.dialog.show();
		
		// The label joins the code, so code 2 gives "Result2". A locally raised code 1 is counted
		// the same way as a server reply.
		fragment.loginActivity.getTracker().send(new HitBuilders.EventBuilder()
        .setCategory("Account").setAction("Recover")
        .setLabel("Result" + this.code).build());
	}
}
