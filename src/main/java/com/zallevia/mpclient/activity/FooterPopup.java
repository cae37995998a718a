/*
 * Abstract menu shown at the bottom centre of the screen. The first call to show builds one popup
 * from the string list and later calls reuse it. Each row sends its click back to this object's
 * onClick, which finds the row's index, dismisses the popup and passes the index and text to the
 * subclass's onItemSelected. The rows array and the popup are both created in that first show, so
 * onClick and dismiss rely on it having run.
 */
package com.zallevia.mpclient.activity;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.zallevia.mpclient.R;
import com.zallevia.ui.AutoPopupWindow;

public abstract class FooterPopup implements OnClickListener{
	private Activity activity;
	private String[] items;
	private int width;
	private View[] rows;
	private AutoPopupWindow popup;
	
	/**
	 * Resolves a string-array resource id into the items that the other constructor stores.
	 */
	public FooterPopup(Activity activity, int values, int width){
		this(activity,activity.getResources().getStringArray(values),width);
	}
	
	public FooterPopup(Activity activity, String[] items, int width){
		this.activity = activity;
		this.items = items;
		this.width = width;
	}
	
	
	public void show(View v){
		if(popup == null){
			rows = new View[items.length];
			LayoutInflater inflater = (LayoutInflater)
					activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout popview = (LinearLayout)
					inflater.inflate(R.layout.popup_footer, null, false);
			
			for(int i=0;i<items.length;i++){
				String s = items[i];
				rows[i] = inflater.inflate(R.layout.popup_footer_row,popview,false);
				rows[i].setOnClickListener(this);
				((TextView)rows[i].findViewById(R.id.text)).setText(s);
				// Only the first row added hides its divider, so dividers appear only between
				// rows.
				if(popview.getChildCount() == 0)
					rows[i].findViewById(R.id.divider).setVisibility(View.GONE);
				popview.addView(rows[i]);
			}
			
			popup = new AutoPopupWindow(activity, popview,
					width, ListPopupWindow.WRAP_CONTENT,true);
			popup.setClippingEnabled(false);
		}
		
		popup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Matches by view identity against the stored rows. Rows register this listener only
		// inside show, so a click can only arrive after rows is set.
		for(int i=0;i<rows.length;i++)
			if(v == rows[i]){
				if(popup != null) popup.dismiss();
				onItemSelected(i, items[i]);
				return;
			}
	}
	
	public void dismiss(){
		if(popup != null) popup.dismiss();
	}
	
	public abstract void onItemSelected(int pos, String item);
}
