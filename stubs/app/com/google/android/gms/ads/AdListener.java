/*
 * Stand-in for the ad service's banner library: there is no ad service here, so the banner is a
 * plain labelled view and a request "loads" at once with nothing to show but the label.
 */
package com.google.android.gms.ads;

/**
 * Only onAdLoaded; the library's listener has more callbacks.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}
}
