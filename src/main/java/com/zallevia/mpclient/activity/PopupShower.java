package com.zallevia.mpclient.activity;

import android.view.View;

/**
 * Deferred show for PopupList, run from the anchor's message queue.
 */
class PopupShower implements Runnable{
	final PopupList owner;
	final View anchor;
	final int x,y;
	
	PopupShower(PopupList owner, View anchor, int x, int y){
		this.owner = owner;
		this.anchor = anchor;
		this.x = x;
		this.y = y;
	}
	
	@Override
	public void run(){
		// Uses the popup field at run time, so a newer show call would show the newer window.
		owner.popup.showAsDropDown(anchor,x,y);
	}
}
