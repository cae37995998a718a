/*
 * Turns a pick in the channel dialog into an activation: the clicked position indexes channelIds,
 * so the dialog's items must be listed in the same order as the array.
 */
package com.zallevia.mpclient.activity.chat;

import android.content.DialogInterface;

class ChannelPickListener implements DialogInterface.OnClickListener {
	final ChatFragment fragment;
	final long[] channelIds;
	ChannelPickListener(ChatFragment fragment, long[] channelIds) {
		this.fragment = fragment;
		this.channelIds = channelIds;
	}
	@Override public void onClick(DialogInterface dialogInterface, int pos) {
		fragment.activateChannel(channelIds[pos]);
	}
}
