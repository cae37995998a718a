/*
 * Writes queued outgoing objects on its own thread, one at a time in queue order, after waiting
 * until the handler is writable and started. Each successful write records the send time for the
 * ping thread, and a failed write shuts the handler down. When stopWhenIdle is set and the queue
 * is empty, the thread shuts the handler down instead of waiting.
 */
package com.galvotix.a.socket;

import com.galvotix.core.util.ThreadHelper;
import com.galvotix.a.log.Logger;

import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class SendThread extends Thread{
	
	SocketHandler handler;
	
	private Vector queue = new Vector();
	
	private Lock lock = new ReentrantLock();
	private Condition notEmpty = lock.newCondition();

    @Override
	public void run() {
		
		while(! handler.writable || ! handler.readStarted || handler.stopped){
			if(handler.stopped) return;
			ThreadHelper.sleep(15);
		}
		
		while(true){
			lock.lock();
	        try{
	            while(this.queue.isEmpty() && !handler.stopped){
	            	// shutdown sets stopped, so the continue re-checks the loop condition and
	            	// leaves instead of awaiting.
	            	if(handler.stopWhenIdle){
	            		Logger.log("SocketHandler: mStopWhenIdle "+handler.name);
	            		handler.shutdown();
	            		continue;
	            	}
	            	notEmpty.await();
	            }
	        }
			catch(InterruptedException e){
			}
	        finally { 
	        	lock.unlock(); 
	        }
			
			if(handler.stopped) break;
			
			Object msg=queue.remove(0);
			
			try {
				handler.writeObject(msg);
				handler.pinger.markSent();
			}
			catch (IOException e) {
				handler.shutdown();
			}
		}
	}
	
	public void enqueue(Object item, boolean unique){
		if(unique){
			// With unique set, an item already in the queue, compared by equals, is not added
			// again.
			if(queue.contains(item)) return;
		}
		lock.lock();
        try{
        	queue.add(item);
        	notEmpty.signal();
        }
        finally{ 
        	lock.unlock(); 
        }
	}
	
	public void wakeUp(){
		lock.lock();
        try{
        	notEmpty.signal();
        }
        finally{ 
        	lock.unlock(); 
        }
	}
}
