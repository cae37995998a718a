/*
 * Holds one chat tab: its channel id, its shown name and the inflated text view that displays it,
 * whose background drawable marks the tab as pressed, normal or notifying.
 */
package com.zallevia.mpclient.activity.chat;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevia.mpclient.R;

public class ChatTab {
	/** channel id */
	private long id;
	/** displayed channel name */
	private String name;
	/** tab list item view */
	private TextView view;
	
	/**
	 * Set only by showNotify and cleared only by clearNotify; showPressed changes the background
	 * but leaves this flag as it is.
	 */
	private boolean notifying = false;
	
	public ChatTab(Activity activity, long id, String name) {
		this.id = id;
		this.name = name;
		
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout params of the XML root are not applied; the next
		// lines set them by hand.
		view = (TextView) inflater.inflate(R.layout.chat_tab, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 gives every tab in the layout an equal share of spare width.
		params.weight = 1.0f;
		view.setLayoutParams(params);
		view.setText(name);
		
		showPressed();
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
		view.setText(name);
	}
	
	public long getId() {
		return id;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public void clearNotify() {
		notifying = false;
		view.setBackgroundResource(R.drawable.chat_tab);
	}
	
	public void showPressed() {
		view.setBackgroundResource(R.drawable.chat_tab_pressed);
	}

	public void showNotify() { 
		notifying = true;
		view.setBackgroundResource(R.drawable.chat_tab_notify); 
	}
	
	public boolean isNotifying() { return notifying; }
	
	public View getView() { return view; }
}
