/*
 * Reacts to a login code in the activity. A non-zero code while the connect page is showing, as
 * after a failed saved login, switches to the select page.
 */
package com.zallevia.mpclient.activity.login;

import com.zallevia.mpclient.log.MpLog;

class LoginResultTask implements Runnable {
	final int result;
	final Login login;
	
	LoginResultTask(Login login, int result) {
		this.login = login;
		this.result = result;
	}
	
	@Override
	public void run() {
		MpLog.logInfo("handle login result "+result);
		switch(result) {
		case 0: // success
			break;
		default:
			if(login.navigator.current() == 4) {
				login.navigator.show(0);
			}
			break;
		}
	}
	
}
