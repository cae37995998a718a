/*
 * Dismisses the dialog given at construction each time it runs; that dialog must not be null.
 */
package com.zallevia.mpclient.activity.lobby;

import com.zallevia.mpclient.dialog.BaseDialog;

/**
 * dismisses the dialog when run
 */
class DismissDialogRunnable implements Runnable
{
	final BaseDialog mDialog;
	
	DismissDialogRunnable(BaseDialog aDialog)
	{
		mDialog = aDialog;
	}
	
	@Override
	public void run()
	{
		mDialog.dismiss();
	}
}
