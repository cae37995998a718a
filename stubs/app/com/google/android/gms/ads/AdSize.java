/*
 * Stand-in for the ad service's banner library: there is no ad service here, so the banner is a
 * plain labelled view and a request "loads" at once with nothing to show but the label.
 */
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Fixed at 50 dp; the library's smart banner height follows the screen.
	 */
	public static final AdSize SMART_BANNER = new AdSize(50);

	final int heightDp;

	private AdSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
