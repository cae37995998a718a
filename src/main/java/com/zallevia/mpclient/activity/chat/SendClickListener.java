/*
 * Sends the typed chat message through the fragment when the send button is clicked.
 */
package com.zallevia.mpclient.activity.chat;

import android.view.View;

class SendClickListener implements View.OnClickListener {
	final ChatFragment fragment;
	SendClickListener(ChatFragment fragment) { this.fragment = fragment; }
	@Override public void onClick(View view) { fragment.sendMessage(); }
}
