/*
 * Stand-in for the in-app billing helper library: billing is never available here, so setup
 * fails, nothing is ever bought and no purchase is reported.
 */
package com.android.iabhelper;

/** Result of a billing call. */
public class i {
	private final int response;
	private final String message;

	public i(int response, String message) {
		this.response = response;
		this.message = message;
	}

	/** Success. */
	public boolean b() {
		return response == 0;
	}

	/** Failure. */
	public boolean c() {
		return !b();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response " + response + ")";
	}
}
