/*
 * Base class for a socket connection served by several threads. run sets up the streams and calls
 * onConnected; a read thread feeds incoming objects to a dispatcher, a send thread drains the
 * outgoing queue, and a ping thread watches timeouts. Subclasses supply the wire format through
 * the four abstract methods. Volatile flags carry state between these threads: stopped ends their
 * loops, and close then calls onClosed and releases the socket.
 */
package com.galvotix.a.socket;

import java.io.IOException;
import java.net.Socket;

public abstract class SocketHandler extends Thread {
	
	String name;
	int timeout;
	
	// socket related things
    protected Socket socket;
    
    protected volatile boolean stopped;
    volatile boolean readStarted;
    volatile boolean writable;
    volatile boolean readable;
    volatile boolean closed;
    
    volatile boolean stopWhenIdle;
    volatile boolean endWhenIdle;
    
	// keep-alive
    PingThread pinger;
	
	// reading on a separate thread
	ReadThread reader;
	
	// messages are added to a queue which is accessed by the dispatcher
	Dispatcher dispatcher = new Dispatcher();
	
	// outgoing messages are added to a queue which is accessed here
	private SendThread sender = new SendThread();
	
	// listener needs to be synchronized
	SocketListener listener;
	/**
	 * The dispatcher holds this lock while calling onMessage, so messages are delivered one at a
	 * time.
	 */
	Object lock = new Object();
	
	@Override
    public void run() {
		try{
			setupStreams(socket);
			// Set only after the streams exist, because the read and send threads wait for this
			// flag before using them.
			readStarted=true;
			SocketListener listener=this.listener;
			if(listener!=null) listener.onConnected(this);
		}
		catch(IOException e){
			shutdown();
		}
    }
	
	public void markWritable(){
		writable=true;
	}
	
	final void close(){
		readStarted=false;
		SocketListener listener=this.listener;
		if(listener!=null) listener.onClosed(this);
		closed=true;
		closeStreams();
		try{
			socket.close();
		}
		catch(IOException e){}
	}
	
	/**
	 * Both wake-ups are needed so that threads blocked on empty queues see stopped and exit.
	 */
	protected void shutdown(){
		stopped=true;
		sender.wakeUp();
		dispatcher.wakeUp();
	}
	
	public void send(Object item){
		enqueue(item,false);
	}
	
	public void enqueue(Object item, boolean unique){
		sender.enqueue(item,unique);
	}
	
	public void requestStopWhenIdle(){
		stopWhenIdle=true;
	}
	
	@Override
	public String toString() {
		StringBuilder buf=new StringBuilder();
		
		buf.append("SocketHandler \"");
		buf.append(name);
		buf.append('"');
		
		return buf.toString();
	}
	
	protected abstract void writeObject(Object item) throws IOException;
	protected abstract void setupStreams(Socket socket) throws IOException;
	protected abstract void closeStreams();
	protected abstract Object readObject() throws IOException, ClassNotFoundException;
}
