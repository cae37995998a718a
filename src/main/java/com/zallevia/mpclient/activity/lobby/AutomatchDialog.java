/*
 * Dialog shown while waiting for an automatic match: showing it joins the server's announcements,
 * and it listens for server results only while attached to a window. Cancelling takes two steps:
 * the first press of the button or back key leaves announcements and relabels the button as
 * waiting, and a second press closes the dialog. A result of am/c from the server closes it
 * through the handler, and a detach without a cancel request still leaves announcements.
 */
package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.callback.ResultCallback;
import com.zallevia.mpclient.callback.ServerConnection;
import com.zallevia.mpclient.dialog.BaseDialog;
import com.zallevia.mpclient.log.MpLog;

public class AutomatchDialog extends BaseDialog implements ResultCallback {

	private boolean cancelRequested = false;

	private ServerConnection matchmaker;
	private Handler handler = new Handler();

	public AutomatchDialog(Activity activity, ServerConnection matchmaker) {
		super(activity, R.string.diag_automatch_title, R.string.diag_automatch);

		this.matchmaker = matchmaker;

		setCanceledOnTouchOutside(false);
		setCancelable(true);
	}

	@Override
	public void show() {
		setPositiveText(R.string.btn_cancel);
		super.show();
		// Reset on each show, so a dialog reused after an earlier cancel starts again at the first
		// cancel step.
		cancelRequested = false;
		matchmaker.joinAnnouncements();
	}

	@Override
	public void onPositive() {
		if (!cancelRequested) {
			setPositiveText(R.string.btn_waiting);
			matchmaker.leaveAnnouncements();
			cancelRequested = true;
			MpLog.logInfo("AutomatchDiag: cancel clicked");
		} else
			cancel();
	}

	@Override
	public void onNegative() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retval = false;
		// Back only triggers the first cancel step; once cancel is requested it falls through to
		// super.onKeyDown.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !cancelRequested) {
			onPositive();
			retval = true;
		} else
			retval = super.onKeyDown(keyCode, event);
		return retval;
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		matchmaker.addResultListener(this);
		MpLog.logInfo("AutomatchDiag: attached");
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		matchmaker.removeResultListener(this);
		if (!cancelRequested) {
			MpLog.logInfo("AutomatchDiag: detached, but not cancelled");
			matchmaker.leaveAnnouncements();
		}
	}

	@Override
	public void onResult(Object result) {
		if (result instanceof String[]) {
			final String[] pkg = (String[]) result;

			if (pkg[0].equals("am") && pkg[1].equals("c")) {
				// The Handler was created with the dialog, so the dismiss runs on the looper of
				// the thread that built the dialog, not on the thread delivering the result.
				handler.post(new DismissDialogRunnable(this));
			}
		}
	}
}
