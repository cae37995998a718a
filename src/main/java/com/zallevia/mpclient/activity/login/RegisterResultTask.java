/*
 * Handles a registration code on the registration page. It closes the earlier dialogs; code 0
 * starts a login with the stored hash, and other codes show a message and send an analytics event.
 */
package com.zallevia.mpclient.activity.login;

import com.zallevia.mpclient.R;
import com.google.android.gms.analytics.HitBuilders;

class RegisterResultTask implements Runnable {
	final int code;
	final RegisterFragment fragment;

	RegisterResultTask(RegisterFragment r, int code) {
		this.fragment = r;
		this.code = code;
	}

	@Override
	public void run() {
		if(fragment.dialog != null) fragment.dialog.dismiss();
		if(fragment.progressDialog != null) fragment.progressDialog.dismiss();
		String message = null;
		
		int resId;
		switch(code) {
		// Unknown codes share the name-taken message with code 1.
		default:
		case 1:
			resId = R.string.diag_register_fail_name_taken;
			break;
		case 0:
			// Success returns early, so no dialog or analytics event follows; the login result
			// then arrives through the activity's callbacks.
			if(this.fragment.hashedPassword != null) {
				this.fragment.loginActivity.loginAccount(this.fragment.hashedPassword, this.fragment.hashedPassword);
			}
			return ;
		case 2:
			resId = R.string.diag_register_fail_email_taken;
			break;
		case 3:
			resId = R.string.diag_register_fail_missing_credentials;
			break;
		case 4:
			resId = R.string.diag_register_fail_invalid_email; // invalid email
			break;
		}
		message = fragment.getString(resId);
		
		fragment.dialog = new RegisterResultDialog(this, fragment.getActivity(), null, message, -1);
		fragment.dialog.setPositiveText(R.string.btn_return);
		fragment.dialog.show();
		
		
		fragment.loginActivity.getTracker().send(new HitBuilders.EventBuilder()
        .setCategory("Account").setAction("Register")
        .setLabel("Result" + this.code).build());
	}
}
