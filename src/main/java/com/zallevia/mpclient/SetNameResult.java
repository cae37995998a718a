/*
 * Outcomes of a name change, each tied to a fixed int code so it can travel as a number.
 */
package com.zallevia.mpclient;

public enum SetNameResult {
	SUCCESS(0), TOO_SHORT(1), TOO_LONG(2), BANNED_WORDS(3), EXISITNG(4);
	private final int id;
	
	private SetNameResult(int id) {
		this.id = id;
	}
	
	public int toInt() {
		return id;
	}
	
	/**
	 * Linear search over values(); a code with no constant, such as 5, returns null.
	 */
	public static SetNameResult byInt(int id) {
		for (SetNameResult res : SetNameResult.values()) {
			if (res.toInt() == id) {
				return res;
			}
		}
		return null;
	}
}
