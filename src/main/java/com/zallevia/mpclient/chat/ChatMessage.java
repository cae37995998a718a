/*
 * A chat message list entry keyed by its message id and stamped with the device's local time of
 * creation as zero-padded hours and minutes.
 */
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
	
	public ChatMessage(long messageId,long chanId, long senderId, String senderName, String text) {
		this.messageId = messageId;
		this.chanId = chanId;
		this.senderId = senderId;
		this.senderName = senderName;
		this.text = text;
		
		Calendar calendar = Calendar.getInstance();
		// HOUR_OF_DAY is the 24-hour field (0-23), so 14:05 shows as "14:05".
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		
		// Single digits get a leading zero: 9 hours and 5 minutes gives "09:05".
		time = (hour < 10 ? "0"+hour : ""+hour) + ":" + (minute < 10 ? ("0"+minute) : (""+minute));
	}
	
	@Override
	public long getId() {
		return messageId;
	}
	
}
