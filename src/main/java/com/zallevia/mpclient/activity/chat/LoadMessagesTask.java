/*
 * Reloads a channel's messages into the chat adapter in three steps: clear the pending list on the
 * UI thread, queue the manager's messages on a worker thread, then publish them and scroll to the
 * last row on the UI thread.
 */
package com.zallevia.mpclient.activity.chat;

import android.os.AsyncTask;

import com.zallevia.mpclient.chat.ChatMessage;

import java.util.concurrent.CopyOnWriteArrayList;

class LoadMessagesTask extends AsyncTask<Void, Void, Void> {
	final ChatFragment fragment;
	final long channelId;
	LoadMessagesTask(ChatFragment fragment, long channelId) {
		this.fragment = fragment;
		this.channelId = channelId;
	}
	@Override protected void onPreExecute() {
		super.onPreExecute();
		fragment.adapter.clearPending();
	}
	@Override protected Void doInBackground(Void... params) {
		CopyOnWriteArrayList<ChatMessage> msgs = fragment.chatManager.getMessages(channelId);
		if(msgs != null) {
			for(ChatMessage msg : msgs)
				fragment.adapter.addPending(msg);
		}
		return null;
	}
	@Override protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		fragment.adapter.publishPending();
		int count = fragment.adapter.getCount();
		// With 5 rows the list jumps to index 4; with none, setSelection is skipped.
		if(count > 0)
			fragment.listView.setSelection(count - 1);
	}
}
