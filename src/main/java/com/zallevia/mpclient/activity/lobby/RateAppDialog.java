/*
 * Asks the user to rate the app. Accepting opens the store page through a chooser. Both buttons
 * end by dismissing the dialog, which clears the rate_app preference.
 */
package com.zallevia.mpclient.activity.lobby;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.zallevia.mpclient.dialog.BaseDialog;

class RateAppDialog extends BaseDialog
{
	final Lobby outer;
	final SharedPreferences mPrefs;
	
	
	RateAppDialog(Lobby aOuter, Activity aActivity, int aTitle, int aMessage, SharedPreferences aSharedPrefs)
	{
		super(aActivity, aTitle, aMessage);
		outer = aOuter;
		mPrefs = aSharedPrefs;
	}
	

	@Override
	public void onPositive() 
	{
	    super.onPositive();
	    // The store address is the configured link prefix followed by the package name.
	    Uri uri = Uri.parse(outer.app.getConfig().mMarketLinkPrefix + outer.app.getPackageName());
	    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	    intent.putExtra("unique_data", System.currentTimeMillis());
	    Intent chooser = Intent.createChooser(intent, "Rate application");
	    // The chooser is given FLAG_ACTIVITY_NEW_TASK so that it starts as a new task.
	    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    activity.startActivity(chooser);
	    dismiss();
	}
	
	

	@Override
	public void onNegative()
	{
		super.onNegative();
		dismiss();
	}

	 /**
     * clear the pref so the dialog is not shown again
     */
	@Override
	public void dismiss()
	{
		super.dismiss();
		// commit writes the preference synchronously, so the flag is already false when dismiss
		// returns.
		mPrefs.edit().putBoolean("rate_app", false).commit();
	}
	
	

}
