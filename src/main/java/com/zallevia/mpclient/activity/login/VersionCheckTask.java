package com.zallevia.mpclient.activity.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.zallevia.general.AppUtils;
import com.zallevia.mpclient.R;

/**
 * Decides between the update dialog and login once the server reports the version it requires.
 */
class VersionCheckTask implements Runnable {
	final int minVersion;
	final Login login;
	
	VersionCheckTask(Login login, int minVersion) {
		this.login = login;
		this.minVersion = minVersion;
	}
	
	@Override
	public void run() {
		int versionCode = 0;
		if(!login.stopped) { // do the version check
			versionCode = AppUtils.getVersionCode(login.app);
			// A local version below the server's minimum means this client is too old, e.g. version
			// 12 against minimum 13.
			if(versionCode < minVersion) {
				// upgrade!
				if(login.updateDialog == null) {
					login.updateDialog = new UpdateDialog(this,
							login, R.string.mp_new_version_title, R.string.mp_new_version);
					login.updateDialog.setPositiveText(R.string.btn_alright);
					login.updateDialog.setNegativeText(R.string.btn_return);
				}
				login.updateDialog.show();
			}else {
				SharedPreferences sp = login.getSharedPreferences("prefs_mp", Context.MODE_PRIVATE);
				String shapass = sp.getString("login_shapass", null);
				if(shapass == null) {
					// wait for user to log in
					login.navigator.show(0);
				}else {
					// attempt to log in as previous user
					login.loginAccount(shapass, shapass);
				}
			}
		}
	}
}
