/*
 * Stand-in for the in-app billing helper library: billing is never available here, so setup
 * fails, nothing is ever bought and no purchase is reported.
 */
package com.android.iabhelper;

/** Inventory query finished. */
public interface h {
	void a(i result, j inventory);
}
