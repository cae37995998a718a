/*
 * Forwards the inventory query callback to IabViewHandler.syncInventoryFinish, which stores the
 * purchase state under the helper lock and posts a view refresh.
 */
package com.zallevia.iab;

import android.util.Log;

import com.android.iabhelper.h;
import com.android.iabhelper.i;
import com.android.iabhelper.j;

class InventoryListener implements h {
	
	final IabViewHandler handler;
	
	InventoryListener(IabViewHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void a(i result, j inventory) {
		
		Log.v("IabViewHandler", "query inventory finished");
		handler.syncInventoryFinish(result, inventory);
	}
}
