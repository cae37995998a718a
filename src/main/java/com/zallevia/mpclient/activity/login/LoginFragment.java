/*
 * The account login page. The login button checks both fields, shows a progress dialog and sends
 * two hashes of "account:password" through the activity. The page also listens for the server's
 * login reply and posts a LoginFailTask for its code; that task closes the progress dialog and
 * shows any error. The back and recover buttons switch to pages 0 and 3.
 */
package com.zallevia.mpclient.activity.login;

import android.app.ProgressDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.zallevia.general.AppUtils;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerFragment;
import com.zallevia.mpclient.callback.ResultCallback;
import com.zallevia.mpclient.dialog.BaseDialog;

public class LoginFragment extends ServerFragment implements OnClickListener, ResultCallback {
	private EditText accountField;
	private EditText passwordField;
	private Button loginButton;
	private Button backButton;
	private Button recoverButton;
	BaseDialog dialog;
	ProgressDialog progressDialog;
	private Login loginActivity;
	
	public LoginFragment() {
		
	}

	@Override
	protected void bindViews(View v) {
		// The page must be hosted by Login, because loginAccount and showPage are called on it.
		loginActivity = (Login)this.getActivity();
		accountField = (EditText)v.findViewById(R.id.edit_acc);
		passwordField = (EditText)v.findViewById(R.id.edit_pass);
		loginButton = (Button)v.findViewById(R.id.btn_login);
		backButton = (Button)v.findViewById(R.id.btn_return);
		recoverButton = (Button)v.findViewById(R.id.btn_recover);
		
		loginButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		recoverButton.setOnClickListener(this);
		
		// Removed again in onServerDestroy, which also closes any open dialogs.
		server.addResultListener(this);
	}

	@Override
	protected void onServerDestroy() {
		server.removeResultListener(this);
		if(dialog != null) {
			dialog.dismiss();
		}
		if(progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onActivityReady() {
		
	}

	@Override
	public void onClick(View v) {
		if(v == loginButton) {
			AppUtils.hideKeyboard(this.getActivity(), v);
			String acc = accountField.getText().toString();
			String pass = passwordField.getText().toString();
			// Empty fields are reported locally as code 3; nothing is sent and no progress dialog
			// appears.
			if(acc.length() <= 0 || pass.length() <= 0) {
				this.showError(3);
				return;
			}
			// Created once and reused for later attempts; LoginFailTask dismisses it when the
			// reply arrives.
			if(progressDialog == null) {
				progressDialog = new ProgressDialog(this.getActivity());
				progressDialog.setMessage(getString(R.string.submitting));
			}
			progressDialog.show();
			// remember account name; one hash for login, one as password
			String loginHash = com.galvotix.util.crypto.HashUtil.primaryHash(acc+":"+pass);
			String passwordHash = com.galvotix.util.crypto.HashUtil.secondaryHash(acc+":"+pass);
			loginActivity.loginAccount(loginHash, passwordHash);
		}
		if(v == backButton) {
			AppUtils.hideKeyboard(this.getActivity(), v);
			loginActivity.showPage(0);
		}
		if(v == recoverButton) {
			AppUtils.hideKeyboard(this.getActivity(), v);
			loginActivity.showPage(3);
		}
	}

	private void showError(int idx) {
		handler.post(new LoginFailTask(this, idx));
	}
	@Override
	public void onResult(Object result) {
		if(result instanceof String[]) {
			String[] work = (String[]) result;
			// log in check
			if(work[0].equals("login") && work[1].equals("res")) {
				// Code 0 is posted as well; LoginFailTask then only closes the dialogs.
				int loginRes = Integer.valueOf(work[2]);
				showError(loginRes);
			}
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.login_login;
	}
}
