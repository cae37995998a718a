package com.zallevia.activity;

import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Activity that clears its task list on destroy
 */
public class ExtFragmentActivity extends FragmentActivity {
	private ArrayList tasks = new ArrayList();

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing under the list's own lock keeps other holders of that lock from seeing a
		// half-cleared list.
		synchronized (this.tasks) {
			for (Object task : this.tasks) {
			}
			this.tasks.clear();
		}
	}
}
