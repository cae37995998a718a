/*
 * Shows the outcome of a login attempt on the login page. It first dismisses the page's earlier
 * dialog and progress dialog, then shows a new message dialog for a non-zero code.
 */
package com.zallevia.mpclient.activity.login;

import com.zallevia.mpclient.R;

class LoginFailTask implements Runnable {
	final int errCode;
	final LoginFragment fragment;

	LoginFailTask(LoginFragment lf, int errCode) {
		this.fragment = lf;
		this.errCode = errCode;
	}

	@Override
	public void run() {
		if(fragment.dialog != null) fragment.dialog.dismiss();
		if(fragment.progressDialog != null) fragment.progressDialog.dismiss();
		
		int resId;
		
		// Code 0 only closes the dialogs. Any code other than 0, 2 or 3, for example 7, gets the
		// wrong-login message.
		switch(errCode) {
		case 0:
			return;
		case 1:
		default:
			resId = R.string.diag_login_fail_wrong_login;
			break;
		case 2:
			resId = R.string.diag_login_fail_banned;
			break;
		case 3:
			resId = R.string.diag_login_fail_missing_credentials;
			break;
		}
		
		String message = fragment.getString(resId);
	
		fragment.dialog = new LoginFailDialog(this, fragment.getActivity(), null, message, -1);
		fragment.dialog.setPositiveText(R.string.btn_return);
		fragment.dialog.show();
	}
	
}
