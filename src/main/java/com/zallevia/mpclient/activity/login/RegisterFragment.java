/*
 * The registration page. The continue button checks the fields, hashes "account:password" and
 * sends a register message, adding the stored guest auth key when one exists. The hash is kept in
 * hashedPassword so that RegisterResultTask can log in once the server reports success. Local
 * validation failures and server replies both pass through RegisterResultTask, which closes
 * dialogs and shows messages.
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

public class RegisterFragment extends ServerFragment implements OnClickListener, ResultCallback {
	private EditText accountField;
	private EditText passwordField;
	private EditText emailField;
	private Button registerButton;
	private Button backButton;
	ProgressDialog progressDialog;
	String hashedPassword = null;
	BaseDialog dialog;
	Login loginActivity;
	
	public RegisterFragment() {
		
	}

	@Override
	protected void bindViews(View v) {
		loginActivity = (Login)this.getActivity();
		accountField = (EditText)v.findViewById(R.id.edit_acc);
		passwordField = (EditText)v.findViewById(R.id.edit_pass);
		emailField = (EditText)v.findViewById(R.id.edit_email);
		registerButton = (Button)v.findViewById(R.id.btn_continue);
		backButton = (Button)v.findViewById(R.id.btn_return);
		
		registerButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		server.addResultListener(this);
	}

	@Override
	protected void onServerDestroy() {
		server.removeResultListener(this);
		if(dialog != null) dialog.dismiss();
	}

	@Override
	protected void onActivityReady() {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.login_register;
	}
	@Override
	public void onClick(View v) {
		if(v == registerButton) {
			AppUtils.hideKeyboard(this.getActivity(), v);
			String acc = accountField.getText().toString();
			String pass = passwordField.getText().toString();
			String email = emailField.getText().toString();

			// Codes 3 and 4 are raised locally but reuse the server's result codes, so
			// RegisterResultTask shows the matching message for them.
			if(acc.length() <= 0 || pass.length() <= 0) {
				this.showResult(3); // need more information
				return;
			}

			if(email.length() > 0) {
				int atIndex = email.indexOf("@");
				int dotIndex = email.lastIndexOf(".");
				if(atIndex <= 0 || dotIndex < 0 || dotIndex < atIndex || dotIndex==email.length()-1) {
					this.showResult(4); // invalid email
					return;
				}
			}
			// Shown only once validation passes; RegisterResultTask dismisses it.
			if(progressDialog == null) {
				progressDialog = new ProgressDialog(this.getActivity());
				progressDialog.setMessage(getString(R.string.submitting));
			}
			progressDialog.show();
			// hash of account and password, also used to log in after registering
			this.hashedPassword = com.galvotix.util.crypto.HashUtil.primaryHash(acc+":"+pass);
			
			
			// The layout is {"register", account, hash, email}, where the email may be empty; a
			// fifth element carries the auth key when one exists.
			String[] loginInfo = {"register", acc, this.hashedPassword, email};
			String authKey = Login.getAuthKey(this.getActivity());
			if(authKey != null) {
				loginInfo = new String[] {"register", acc, this.hashedPassword, email, authKey};
			}
			
			server.send(loginInfo);
		}
		if(v == backButton) {
			loginActivity.showPage(0);
			AppUtils.hideKeyboard(this.getActivity(), v);
		}
	}

	private void showResult(int code) {
		handler.post(new RegisterResultTask(this, code));
	}

	@Override
	public void onResult(Object result) {
		if(result instanceof String[]) {
			String[] work = (String[]) result;
			// register check
			if(work[0].equals("register") && work[1].equals("res")) {
				// work[2] must parse as an integer code.
				int regRes = Integer.valueOf(work[2]);
				showResult(regRes);
			}
		}
	}
	
}
