package com.zallevia.mpclient.chat;

import com.zallevia.mpclient.list.ListEntry;

import java.util.Calendar;

public class ChatMessage implements ListEntry {
	public final long chanId;
	public final long senderId;
	public final String senderName;
	public final String text;
	private final long messageId;
	public String time;
	
	/**
	 * The display time is taken when the object is built, not when the message was sent.
	 */
	public ChatMessage(long messageId,long chanId, long senderId, String senderName, String text) {
		this.messageId = messageId;
		this.chanId = chanId;
		this.senderId = senderId;
		this.senderName = senderName;
		this.text = text;
		
		Calendar calendar = Calendar.getInstance();
		// HOUR is the 12-hour field (0-11), so 14:05 shows as "02:05".
		int hour = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);
		
		time = (hour < 10 ? "0"+hour : ""+hour) + ":" + (minute < 10 ? ("0"+minute) : (""+minute));
	}
	
	@Override
	public long getId() {
		return messageId;
	}
	
}
