package com.zallevia.mpclient.activity.lobby;

/**
 * dismisses the dialog when run
 */
class DismissDialogRunnable implements Runnable
{
	final LobbyDialog mDialog;
	
	DismissDialogRunnable(LobbyDialog aDialog)
	{
		mDialog = aDialog;
	}
	
	@Override
	public void run()
	{
		mDialog.dismiss();
	}
}
