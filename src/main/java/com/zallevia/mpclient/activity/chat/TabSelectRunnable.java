/*
 * Runs on the fragment's handler and activates the tab whose id matches the switched channel, if
 * one exists.
 */
package com.zallevia.mpclient.activity.chat;

class TabSelectRunnable implements Runnable{
	final ChatFragment fragment;
	final long channelId;
	
	TabSelectRunnable(ChatFragment fragment,
			long channelId){
		this.fragment = fragment;
		this.channelId = channelId;
	}
	
	@Override
	public void run() {
		fragment.activateChannel(channelId);
	}
}
