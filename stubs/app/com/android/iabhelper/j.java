/*
 * Stand-in for the in-app billing helper library: billing is never available here, so setup
 * fails, nothing is ever bought and no purchase is reported.
 */
package com.android.iabhelper;

/** Inventory: holds no purchases. */
public class j {
	/** The purchase of an item, null when it is not bought. */
	public k a(String sku) {
		// Always null; the library's inventory returns bought items.
		return null;
	}
}
