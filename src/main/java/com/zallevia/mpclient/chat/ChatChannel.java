/*
 * A mutable chat channel record with an id and a description; ChatHandler rewrites both when a
 * ChanUpdatePkg renumbers the channel.
 */
package com.zallevia.mpclient.chat;

public class ChatChannel {
	public String descr;
	public long chanId;
	/**
	 * Starts false and has no setter in this class, so isClosed returns false for every instance.
	 */
	private boolean closed = false;
	
	public ChatChannel(long id, String description) {
		this.chanId = id;
		this.descr = description;
	}
	
	public void setDescr(String descr) {
		this.descr = descr;
	}
	
	public void setChanId(long chanId) {
		this.chanId = chanId;
	}
	
	public boolean isClosed() {
		return closed;
	}
}
