/*
 * Sets the dropdown button icon from the hidden-tab count: the plain icon when any tabs are
 * hidden, the pressed variant when none are.
 */
package com.zallevia.mpclient.activity.chat;

import com.zallevia.mpclient.R;

class DropdownIconRunnable implements Runnable {
	final ChatFragment fragment;
	DropdownIconRunnable(ChatFragment fragment) {
		this.fragment = fragment;
	}
	@Override public void run() {
		if(fragment.hiddenTabs.size() > 0) {
			fragment.dropdownButton.setImageResource(R.drawable.chat_dropdown);
		} else {
			fragment.dropdownButton.setImageResource(R.drawable.chat_dropdown_pressed);
		}
	}
}
