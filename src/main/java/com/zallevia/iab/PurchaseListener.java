/*
 * Handles the end of a purchase flow: after the disposed, billing, result and payload checks pass,
 * a matching product id with state zero is marked purchased and saved to preferences, and then a
 * view refresh is posted.
 */
package com.zallevia.iab;

import android.util.Log;

import com.android.iabhelper.f;
import com.android.iabhelper.i;
import com.android.iabhelper.k;

class PurchaseListener implements f {

	final IabViewHandler handler;
	
	PurchaseListener(IabViewHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void a(i result, k info) {

		Log.i("IabViewHandler", "Purchase finished: " + result
				+ ", purchase: " + info);

		// Ignore callbacks that arrive after destroy, or when setup never confirmed billing.
		if (handler.disposed) return;
		if (handler.billingSupported == false) return;

		// result failure
		if (result.c()) {
			Log.e("IabViewHandler", "error purchasing");
			return;
		}

		// invalid payload
		if (!IabViewHandler.verifyPayload(info.d())) {
			Log.e("IabViewHandler", "error verify payload");
			return;
		}

		Log.i("IabViewHandler", "purchase successful, postUpdate button");

		// set new view state
		if (info.b().equals(handler.productId)
				&& info.c() == 0) {

			// savePurchase keeps the flag in preferences, so updateView and isPurchased still see
			// it after a restart.
			handler.purchased = true;
			handler.savePurchase(handler.productId);
		}
		
		// update
		handler.postUpdate();
	}
}
