/*
 * Opens a chat tab for a joined channel; if a tab with that id already exists it is kept, and only
 * its description is refreshed, since the old and new ids passed are equal.
 */
package com.zallevia.mpclient.activity.chat;

import com.zallevia.mpclient.ChanJoinPkg;

class ChannelJoinRunnable implements Runnable {
	final ChatFragment fragment;
	final ChanJoinPkg chan;
	ChannelJoinRunnable(ChatFragment fragment, ChanJoinPkg chan) {
		this.fragment = fragment;
		this.chan = chan;
	}
	@Override public void run() {
		ChatTab tab = fragment.findTab(chan.chanId);
		if(tab == null)
			fragment.openTab(chan.chanId, chan.chanDescr);
		else
			fragment.updateTab(chan.chanId, chan.chanId, chan.chanDescr);
	}
}
