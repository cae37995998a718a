/*
 * Hands received messages to the handler's listener on its own thread. Producers call enqueue, and
 * run waits on a condition until the queue holds an item or the handler is stopped. Each message
 * goes to onMessage while the handler's lock is held. Once the handler is stopped, the loop exits
 * and closes the handler.
 */
package com.galvotix.a.socket;

import java.util.Vector;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Dispatcher extends Thread{
	
	SocketHandler handler;
	
	private Vector queue = new Vector();
	
	private Lock lock = new ReentrantLock();
	private Condition notEmpty = lock.newCondition();
	
	@Override
    public void run() {
		
		while(true){
			lock.lock();
	        try{
	            // The wait is re-checked in a loop because await can return early or be
	            // interrupted; wakeUp lets a stopped handler leave the wait.
	            while(this.queue.isEmpty() && !handler.stopped){
	            	try{
	            		notEmpty.await();
	            	}
	            	catch(InterruptedException e){
	            		/* ignore */
	            	}
	            }
	        } 
	        finally { 
	        	lock.unlock(); 
	        }
			// A stop ends the loop even if messages are still queued.
			if(handler.stopped) break;
			
			Object msg=queue.remove(0);
			
			synchronized(handler.lock){
    			SocketListener listener=handler.listener;
    			if(!handler.stopped && listener!=null) listener.onMessage(handler, msg);
    		}
		}
		
		handler.close();
    }
	
	public void enqueue(Object item){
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
