package com.zallevia.ui;

import com.google.android.gms.analytics.Tracker;
import com.zallevia.activity.ExtFragmentActivity;

/**
 * Base of the app's activities, with the analytics tracker that screens send their events to.
 */
public class BaseActivity extends ExtFragmentActivity {
	/**
	 * Each activity instance gets its own tracker, built along with it.
	 */
	private final Tracker tracker = new Tracker();

	public Tracker getTracker() {
		return tracker;
	}
}
