/*
 * Completes a successful login unless the activity is stopped or already finished. It saves the
 * account value of a non-guest login for automatic login, passes the account to the connection's
 * auto-login, opens the next intent and finishes Login.
 */
package com.zallevia.mpclient.activity.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.zallevia.mpclient.log.MpLog;

class LoginSuccessTask implements Runnable {
	final Login login;
	
	LoginSuccessTask(Login login) {
		this.login = login;
	}
	
	@Override
	public void run() {
		if(!login.stopped && !login.finished) {
			MpLog.logInfo("Login: onLoginSuccess, start intent");
			
			if(login.account != null) {
				if(!login.guest) {
					SharedPreferences sp = login.getSharedPreferences("prefs_mp", Context.MODE_PRIVATE);
					sp.edit().putString("login_shapass", login.account).commit();
				}
				login.connection.setAutoLoginName(login.account);
			}
			
			// this activity is no longer needed
			login.finished = true;
			login.startActivity(login.nextIntent);
			
			login.finish();
		}
	}
}
