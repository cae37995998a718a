/*
 * Dismisses the buddy list's wait dialog, if one has been created yet; posted through the
 * fragment's handler.
 */
package com.zallevia.mpclient.activity.contacts;

class DismissDialogRunnable implements Runnable {
	final BuddyListFragment fragment;
	DismissDialogRunnable(BuddyListFragment fragment) {
		this.fragment = fragment;
	}
	@Override public void run() {
		if(fragment.waitDialog != null) fragment.waitDialog.dismiss();
	}
}
