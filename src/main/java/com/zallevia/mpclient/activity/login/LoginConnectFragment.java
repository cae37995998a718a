/*
 * The connect page shown at index 4 while connecting; it inflates its layout and binds no views or
 * listeners.
 */
package com.zallevia.mpclient.activity.login;

import android.view.View;

import com.zallevia.ui.BaseFragment;
import com.zallevia.mpclient.R;

public class LoginConnectFragment extends BaseFragment {

	public LoginConnectFragment() {
	}
	
	@Override
	protected void bindViews(View v) {
		
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.login_connect;
	}
}
