package com.zallevia.activity;

/**
 * Told when the activity that hosts an ExtFragment has been created.
 */
public interface ActivityCreatedListener {
	void onActivityCreated();
}
