/*
 * Closes the activity hosting the buddy list; posted through the handler when a private chat
 * opens.
 */
package com.zallevia.mpclient.activity.contacts;

class BuddyFinishRunnable implements Runnable {
	final BuddyListFragment fragment;
	BuddyFinishRunnable(BuddyListFragment fragment) {
		this.fragment = fragment;
	}
	@Override public void run() {
		fragment.activity.finish();
	}
}
