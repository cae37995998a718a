/*
 * Stand-in for the in-app billing helper library: billing is never available here, so setup
 * fails, nothing is ever bought and no purchase is reported.
 */
package com.android.iabhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/** The billing helper. */
public class b {
	private static final int BILLING_UNAVAILABLE = 3;

	public b(Context context, String publicKey) {
	}

	/** Starts setup: billing is unavailable. */
	public void a(g listener) {
		listener.a(new i(BILLING_UNAVAILABLE, "Billing service unavailable on device."));
	}

	/** Queries the inventory: fails, billing is unavailable. */
	public void a(h listener) {
		listener.a(new i(BILLING_UNAVAILABLE, "Billing service unavailable on device."), null);
	}

	/** Launches a purchase: fails, billing is unavailable. */
	public void a(Activity activity, String sku, String itemType, int requestCode, f listener, String payload) {
		listener.a(new i(BILLING_UNAVAILABLE, "Billing service unavailable on device."), null);
	}

	/** Handles an activity result: none is ever ours. */
	public boolean a(int requestCode, int resultCode, Intent data) {
		// Always false; the library's helper claims its own purchase's result.
		return false;
	}

	/** Disposes of the helper. */
	public void a() {
	}
}
