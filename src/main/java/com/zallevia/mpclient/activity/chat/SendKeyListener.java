package com.zallevia.mpclient.activity.chat;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key handler that sends on Enter so the input field needs no separate send button.
 */
class SendKeyListener implements View.OnKeyListener {
	final ChatFragment fragment;
	SendKeyListener(ChatFragment fragment) { this.fragment = fragment; }
    /**
     * Returning true consumes Enter, so the field never receives it as a newline; other keys pass
     * through.
     */
    @Override public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
    	// Enter sends once, as it goes down; its key-up is consumed too.
    	if(keyCode == KeyEvent.KEYCODE_ENTER) {
    		if(keyEvent.getAction() == KeyEvent.ACTION_DOWN)
    			fragment.sendMessage();
    		return true;
    	}
	    return false;
    }
}
