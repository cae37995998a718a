/*
 * Reads objects from the handler on its own thread, after waiting until the handler is readable
 * and started, and passes each non-null object to the dispatcher. Each read updates the activity
 * time that the ping thread checks. With endWhenIdle set, any item other than the array {"ping"}
 * also updates the payload time.
 */
package com.galvotix.a.socket;

import com.galvotix.core.util.ThreadHelper;
import com.galvotix.a.log.Logger;

import java.io.IOException;
import java.util.Arrays;

class ReadThread extends Thread {
	
	SocketHandler handler;
	
	private long lastActivity;
	// -1 until the first payload arrives
	private long lastPayload = -1;
	
	@Override
    public void run() {
		
		while(! handler.readable || ! handler.readStarted || handler.stopped ){
			if(handler.stopped) return;
			ThreadHelper.sleep(15);
		}
		
		while(true){
			try {
				if(handler.stopped) break;
				Object item = handler.readObject();
				if(item!=null){
					markActivity();
					if(handler.endWhenIdle && (!(item instanceof String[]) || !Arrays.equals((String[])item, new String[]{"ping"})) ) lastPayload=System.currentTimeMillis();
					if(!handler.stopped) handler.dispatcher.enqueue(item);
				}
			}
			catch (IOException e) {
				// An I/O error stops the handler, and the loop then leaves at its stopped check.
				handler.shutdown();
			}
			catch (ClassNotFoundException e) {
				Logger.logError("SocketHandler: ClassNotFoundException "+e.getMessage());
			}
        }	
	}
	
	public long getLastActivity() {
		return lastActivity;
	}
	
	public long getLastPayload() {
		return lastPayload;
	}
	
	public void markActivity() {
		this.lastActivity = System.currentTimeMillis();
	}
}
