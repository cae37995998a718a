/*
 * Switches the dropdown button to its notify icon; it touches a view, so it must run on the UI
 * thread.
 */
package com.zallevia.mpclient.activity.chat;

import com.zallevia.mpclient.R;

class NotifyIconRunnable implements Runnable {
	final ChatFragment fragment;
	NotifyIconRunnable(ChatFragment fragment) {
		this.fragment = fragment;
	}
	@Override public void run() {
		fragment.dropdownButton.setImageResource(R.drawable.chat_dropdown_notify);
	}
}
