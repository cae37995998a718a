/*
 * Handles one incoming chat message on the fragment's handler. A message for the active tab's
 * channel is appended to the list. Otherwise the channel's tab is flagged, and a tab is opened
 * first if none exists.
 */
package com.zallevia.mpclient.activity.chat;

import com.zallevia.mpclient.chat.ChatMessage;

class ChatMessageRunnable implements Runnable{
	final ChatMessage message;
	final ChatFragment fragment;
	
	ChatMessageRunnable(ChatFragment fragment, ChatMessage message){
		this.fragment = fragment;
		this.message = message;
	}

	@Override
	public void run() {
		// message for the active tab
		if(fragment.activeTab != null && fragment.activeTab.getId() == message.chanId){
			
			fragment.adapter.addPending(message);
			
			// keep at most 35 rows
			if(fragment.adapter.getCount() > 35){
				fragment.adapter.removePending(fragment.adapter.getEntry(0));
			}
			
			fragment.adapter.postRefresh();
			if(fragment.autoScroll)
				fragment.listView.setSelection(fragment.adapter.getCount()-1);
			
		}else{
			// notify other tabs
			ChatTab tab = fragment.findTab(message.chanId);
			if(tab == null){
				String name = (String) fragment.channelNames.get(message.chanId);
				// A new tab takes its remembered name from channelNames, or the sender's name when
				// none is stored.
				tab = fragment.openTab(message.chanId,
						name == null ? message.senderName
								: name);
			}
			tab.showNotify();
			
			// update visible tabs
			if(!fragment.tabs.contains(tab))
				fragment.refreshTabLayout();
		}
	}
}
