/*
 * Stand-in for the ad service's banner library: there is no ad service here, so the banner is a
 * plain labelled view and a request "loads" at once with nothing to show but the label.
 */
package com.google.android.gms.ads;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	private AdRequest() {
	}

	public static final class Builder {
		/**
		 * Ignored; the library's builder records test devices.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
