/*
 * Forwards the setup callback to IabViewHandler.syncSetupFinish2, which either marks billing
 * supported and queries inventory or posts a view update.
 */
package com.zallevia.iab;

import android.util.Log;

import com.android.iabhelper.g;
import com.android.iabhelper.i;

class IabSetupListener implements g {

	final IabViewHandler handler;
	
	IabSetupListener(IabViewHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void a(i result) {

		Log.v("IabViewHandler", "onIabSetupFinished");
		this.handler.syncSetupFinish2(result);
	}
}
