/*
 * The password recovery page. The continue button sends the entered email as {"recover", email}
 * and shows a progress dialog while the reply is pending. A reply tagged "recov"/"res" carries a
 * numeric code, which is posted as a RecoverResultTask. That task closes the progress dialog,
 * shows a message and records an analytics event. The back button returns to page 0.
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

public class RecoverFragment extends ServerFragment implements OnClickListener, ResultCallback {

	private EditText emailField;
	private Button recoverButton;
	private Button backButton;
	ProgressDialog progressDialog;
	BaseDialog dialog;
	Login loginActivity;
	
	public RecoverFragment() {
	}

	@Override
	protected void bindViews(View v) {
		loginActivity = (Login)this.getActivity();
		this.emailField = (EditText)v.findViewById(R.id.email);
		this.recoverButton = (Button)v.findViewById(R.id.btn_continue);
		this.backButton = (Button)v.findViewById(R.id.btn_return);
		
		recoverButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		
		server.addResultListener(this);
	}

	@Override
	protected void onServerDestroy() {
		server.removeResultListener(this);
	}

	@Override
	protected void onActivityReady() {
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.login_recover;
	}
	@Override
	public void onClick(View v) {
		if(v == recoverButton) {
			if(progressDialog == null) {
				progressDialog = new ProgressDialog(this.getActivity());
				progressDialog.setMessage(getString(R.string.submitting));
			}
			// The progress dialog appears before the email check. An empty email posts code 1,
			// whose task dismisses the dialog again and shows the same message as an unknown
			// email.
			progressDialog.show();

			String email = this.emailField.getText().toString();

			if(email.length() <= 0) {
				this.showResult(1); // need email for recovery
				return;
			}
			server.send(new String[]{"recover", email});
			AppUtils.hideKeyboard(this.getActivity(), v);
		}
		if(v == backButton) {
			loginActivity.showPage(0);
			AppUtils.hideKeyboard(this.getActivity(), v);
		}
	}
	
	private void showResult(int code) {
		handler.post(new RecoverResultTask(this, code));
	}

	@Override
	public void onResult(Object result) {
		if(result instanceof String[]) {
			String[] work = (String[]) result;
			// recover check
			if(work[0].equals("recov") && work[1].equals("res")) {
				// The reply tag "recov" differs from the "recover" request, and work[2] must parse
				// as an integer code.
				int recovRes = Integer.valueOf(work[2]);
				showResult(recovRes);
			}
		}
	}
	
}
