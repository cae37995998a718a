/*
 * Lets postUpdate run updateView on the thread that owns the handler's Handler.
 */
package com.zallevia.iab;

class UpdateRunnable implements Runnable {

	final IabViewHandler handler;
	
	UpdateRunnable(IabViewHandler handler) {
		
		this.handler = handler;
	}
	
	@Override
	public void run() {

		handler.updateView();
	}

}
