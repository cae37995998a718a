/*
 * The start page of the login flow. The login and register buttons switch to pages 1 and 2. The
 * guest button logs in with a device-based auth key kept in preferences. When such a key already
 * exists, the new-account text is replaced by the upgrade text.
 */
package com.zallevia.mpclient.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.zallevia.ui.BaseFragment;
import com.zallevia.general.AppUtils;
import com.zallevia.mpclient.R;

public class SelectFragment extends BaseFragment implements OnClickListener {
	private Button loginButton;
	private Button registerButton;
	private Button guestButton;
	private ProgressDialog progressDialog;
	private Login loginActivity;

	@Override
	protected void bindViews(View v) {
		loginActivity = (Login)this.getActivity();
		loginButton = (Button)v.findViewById(R.id.btn_login);
		registerButton = (Button)v.findViewById(R.id.btn_register);
		guestButton = (Button)v.findViewById(R.id.btn_guest);
		if(Login.getAuthKey(this.getActivity()) != null) {
			((TextView)v.findViewById(R.id.txt_new_acc)).setText(R.string.upgrade_acc);
		}
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		guestButton.setOnClickListener(this);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(progressDialog != null) progressDialog.dismiss();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.login_select;
	}

	@Override
	public void onClick(View v) {
		if(v == loginButton) {
			loginActivity.showPage(1);
		}
		if(v == registerButton) {
			loginActivity.showPage(2);
		}
		if(v == guestButton) {
			SharedPreferences sp = this.getActivity().getSharedPreferences("prefs_mp", Context.MODE_PRIVATE);
			String authKey;
			// The key is created once and then reused, so later guest logins send the same key.
			// "ERROR" is only the getString fallback, since contains has already found the key.
			if(sp.contains("auth_key")) { // reuse previous auth_key
				authKey = sp.getString("auth_key", "ERROR");
			}else { // create new auth_key
				// A new key is taken from the device id and committed before it is used.
				authKey = AppUtils.getDeviceId(this.getActivity());
				SharedPreferences.Editor ed = sp.edit();
				ed.putString("auth_key", authKey);
				ed.commit();
			}
			
			if(progressDialog == null) {
				progressDialog = new ProgressDialog(this.getActivity());
				progressDialog.setMessage(getString(R.string.submitting));
			}
			// The dialog stays up until this fragment is destroyed; onDestroy then dismisses it.
			progressDialog.show();
			
			loginActivity.loginGuest(authKey);
		}
	}
	
}
