/*
 * A Runnable posted by PlayerInfoFragment that shows the name in nameView; a null name appears as
 * "null" through string concatenation.
 */
package com.zallevia.mpclient.activity;

class NameUpdater implements Runnable {
	final PlayerInfoFragment owner;
	final String name;
	
	NameUpdater(PlayerInfoFragment owner, String name) {
		this.owner = owner;
		this.name = name;
	}
	
	@Override
	public void run() {
		owner.nameView.setText("" + name);
	}
}
