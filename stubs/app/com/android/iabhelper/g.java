/*
 * Stand-in for the in-app billing helper library: billing is never available here, so setup
 * fails, nothing is ever bought and no purchase is reported.
 */
package com.android.iabhelper;

/** Setup finished. */
public interface g {
	void a(i result);
}
