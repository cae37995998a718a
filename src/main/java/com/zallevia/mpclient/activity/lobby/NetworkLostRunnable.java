/*
 * Shows the network-lost dialog, building it only on the first run and keeping it on the lobby.
 */
package com.zallevia.mpclient.activity.lobby;

import com.zallevia.mpclient.R;

/**
 * show a dialog
 */
class NetworkLostRunnable implements Runnable
{
	final Lobby outer;

	NetworkLostRunnable(Lobby aOuter)
	{		
		outer = aOuter;
	}
	
	@Override
	public void run()
	{
		// Later runs reuse the stored dialog, so repeated losses show the same one; its return
		// button shuts down the connection and finishes the lobby.
		if (outer.mNetworkLostDialog == null)
		{
			outer.mNetworkLostDialog = new NetworkLostDialog(this, outer.self,
					outer.app.getString(R.string.diag_network_lost_title), 
					outer.app.getString(R.string.diag_network_lost));			
			outer.mNetworkLostDialog.setPositiveText(R.string.btn_return);
		}
		

		outer.mNetworkLostDialog.show();
	}

}
