/*
 * Runs a once-a-second watchdog for a handler until the handler is closed. It queues a "ping"
 * every three seconds. It shuts the handler down when nothing has been read, or nothing sent, for
 * longer than the handler's timeout. With endWhenIdle set, it also ends a connection whose last
 * non-ping payload is older than fifteen minutes, by queuing "idle" and "end" and asking the send
 * thread to stop once its queue is empty.
 */
package com.galvotix.a.socket;

import com.galvotix.core.util.ThreadHelper;
import com.galvotix.a.log.Logger;

class PingThread extends Thread {
	
	SocketHandler handler;
	
	private long lastSent;
	private long lastPing;
	
	@Override
    public void run() {
		
		while(! handler.closed){
			
			long now=System.currentTimeMillis();
			
			if(lastPing < now - 3000){
				lastPing=System.currentTimeMillis();
				handler.send("ping");
			}
			
			if(handler.endWhenIdle && !handler.stopWhenIdle){
				long lastPayload=handler.reader.getLastPayload();
				// lastPayload stays -1 until the first payload arrives, so a connection that never
				// carried one is not ended here.
				if(lastPayload>=0 && lastPayload+15*60000 < now){ // 15min
					Logger.log("SocketHandler: "+handler.name+" endWhenIdle, because been idle too long");
					handler.enqueue("idle",false);
					handler.enqueue("end",false);
					handler.requestStopWhenIdle();
				}
			}
			
			if(handler.reader.getLastActivity()+handler.timeout<now){
				Logger.log("SocketHandler: "+handler.name+" ReadThread exceeded read time, stop+clean");
				handler.shutdown();
				break;
			}
			else if(getLastSent()+handler.timeout<now){
				Logger.log("SocketHandler: "+handler.name+" SendThread exceeded send time, stop+clean");
				handler.shutdown();
				break;
			}
			ThreadHelper.sleep(1000);
		}
	}

	public long getLastSent() {
		return lastSent;
	}

	public void markSent() {
		this.lastSent = System.currentTimeMillis();
	}
}
