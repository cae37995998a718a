/*
 * Posted by ChatFragment when a channel is left. It finds that channel's tab, visible or hidden,
 * and closes it, or logs an error when no tab matches.
 */
package com.zallevia.mpclient.activity.chat;

import com.zallevia.mpclient.log.MpLog;

class ChannelLeaveRunnable implements Runnable{
	final ChatFragment fragment;
	final long channelId;
	
	ChannelLeaveRunnable(ChatFragment fragment,
			long channelId){
		this.fragment = fragment;
		this.channelId = channelId;
	}
	
	@Override
	public void run() {
		ChatTab tab = fragment.findTab(channelId);
		if(tab != null)
			fragment.closeTab(tab);
		else
			MpLog.logError("ChatFragment: onChannelLeave(), tab "
					+ channelId +" could not be found");
	}
}
