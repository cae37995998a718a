/*
 * Shown when the app version is below the server's minimum. Either button shuts the connection
 * down and finishes the login activity; the positive button first opens the app's store page
 * through a chooser.
 */
package com.zallevia.mpclient.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zallevia.mpclient.dialog.BaseDialog;

class UpdateDialog extends BaseDialog {
	
	final VersionCheckTask owner;
	
	UpdateDialog(VersionCheckTask o, Activity a, int titleResId, int msgResId) {
		super(a, titleResId, msgResId);
		owner = o;
	}
	
	@Override 
	public void onPositive() {
		super.onPositive();
		// The URI is the configured market link prefix followed by this app's package name.
		Uri uri = Uri.parse(owner.login.app.getConfig().mMarketLinkPrefix + owner.login.app.getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.putExtra("unique_data", System.currentTimeMillis());
		Intent chooser = Intent.createChooser(intent, "Update available");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		this.activity.startActivity(chooser);
		this.dismiss();
		
		// The connection is shut down before the login screen closes, as in onNegative.
		owner.login.connection.shutdown();
		owner.login.finish();
	}
	
	@Override
	public void onNegative() {
		super.onNegative();
		this.cancel();
		
		owner.login.connection.shutdown();
		owner.login.finish();
	}
}
