/*
 * Callbacks that ChatHandler sends for channel joins, id updates, new messages, leaves, private
 * chat opens and channel switches.
 */
package com.zallevia.mpclient.chat;

import com.zallevia.mpclient.ChanJoinPkg;
import com.zallevia.mpclient.ChanUpdatePkg;

public interface ChatListener {
	void onChannelJoined(ChanJoinPkg pkg);
	void onChannelUpdated(ChanUpdatePkg pkg);
	void onMessage(ChatMessage msg);
	void onChannelLeft(long chanId);
	void onPrivateOpened();
	
	void onChannelSwitched(long currentChannelId);
}
