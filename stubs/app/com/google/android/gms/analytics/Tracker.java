/*
 * Stand-in for the analytics service's tracker: there is no analytics service here, so a hit
 * goes nowhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	public void send(Map<String, String> params) {
	}
}
