/*
 * Stand-in for the in-app billing helper library: billing is never available here, so setup
 * fails, nothing is ever bought and no purchase is reported.
 */
package com.android.iabhelper;

/** A purchase. */
public class k {
	private final String sku;
	private final int state;
	private final String payload;

	public k(String sku, int state, String payload) {
		this.sku = sku;
		this.state = state;
		this.payload = payload;
	}

	/** Item id. */
	public String b() {
		return sku;
	}

	/** Purchase state, 0 when bought. */
	public int c() {
		return state;
	}

	/** Developer payload. */
	public String d() {
		return payload;
	}
}
