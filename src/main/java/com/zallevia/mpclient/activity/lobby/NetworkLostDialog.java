package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;

import com.zallevia.mpclient.dialog.BaseDialog;

/**
 * dialog displayed when the network connection is lost
 */
class NetworkLostDialog extends BaseDialog
{

	final NetworkLostRunnable outer;

	NetworkLostDialog(NetworkLostRunnable aNetworkLostRunnable,
			Activity aActivity, String aTitle, String aMsg)
	{
		super(aActivity, aTitle, aMsg);
		this.outer = aNetworkLostRunnable;
	}
	
	// positive button stops the connection and leaves the lobby
	@Override
	public void onPositive()
	{
		// Stops the server connection before the lobby activity finishes.
		dismiss();
		outer.outer.server.shutdown();
		outer.outer.finish();
	}
	
	/**
	 * Offers no negative action, so only the positive button leaves the lobby.
	 */
	@Override
	public void onNegative()
	{
	}
	
}
