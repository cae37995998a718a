/*
 * List adapter for chat rows. getItemLayoutId names the row layout, and bindView casts each entry
 * to ChatMessage and fills in the row's time, sender name and message text.
 */
package com.zallevia.mpclient.activity.chat;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.chat.ChatMessage;
import com.zallevia.mpclient.list.EntryListAdapter;
import com.zallevia.mpclient.list.ListEntry;

class ChatAdapter extends EntryListAdapter{
	final ChatFragment fragment;
	
	ChatAdapter(ChatFragment fragment, Activity act, Handler handler){
		super(act,handler);
		this.fragment = fragment;
	}
	
	@Override
	public void bindView(ListEntry entry, View view) {
		// Every entry must be a ChatMessage; any other ListEntry throws ClassCastException here.
		ChatMessage row = (ChatMessage)entry;
		bindRow(row,view);
	}
	
	@Override
	public int getItemLayoutId() {
		return R.layout.listrow_chat_message;
	}
	
	public void bindRow(ChatMessage row, View rowView){
		TextView date = (TextView)rowView.findViewById(R.id.txt_chatrow_list_date);
		date.setText(row.time);
		
		((TextView)rowView.findViewById(R.id.txt_chatrow_name))
				.setText(row.senderName);
		((TextView)rowView.findViewById(R.id.txt_chatrow_message))
				.setText(row.text);
	}
}
