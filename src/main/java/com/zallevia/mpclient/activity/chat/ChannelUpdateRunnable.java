/*
 * Applies a channel update to the matching chat tab, passing the old id to find it and the new id
 * and description to store on it.
 */
package com.zallevia.mpclient.activity.chat;

import com.zallevia.mpclient.ChanUpdatePkg;

class ChannelUpdateRunnable implements Runnable {
	final ChatFragment fragment;
	final ChanUpdatePkg update;
	ChannelUpdateRunnable(ChatFragment fragment, ChanUpdatePkg update) {
		this.fragment = fragment;
		this.update = update;
	}
	@Override public void run() {
		fragment.updateTab(update.chanIdOld, update.chanIdNew, update.descr);
	}
}
