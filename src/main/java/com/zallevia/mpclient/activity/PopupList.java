/*
 * Abstract popup menu anchored to a view. Every call to show that has non-empty values builds a
 * new popup from the strings, with an optional title. It sizes all rows to the widest measured
 * text, works out offsets that try to keep the window on screen, and posts a PopupShower to the
 * anchor so the window opens later from the anchor's message queue. Row clicks and long clicks
 * come back to this object, which dismisses the popup and reports the row index to onItemSelected
 * or onItemLongSelected. show and dismiss share the popup field under the object's lock.
 */
package com.zallevia.mpclient.activity;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.log.MpLog;
import com.zallevia.ui.AutoPopupWindow;

public abstract class PopupList implements OnClickListener, OnLongClickListener{
	protected final String[] values;
	protected final String titleText;
	protected Activity activity;
	protected LinearLayout[] rows;
	protected AutoPopupWindow popup;
	protected TextView title;
	protected View contentView;
	
	
	/**
	 * Resolves a string-array resource id; this form has no title.
	 */
	public PopupList(Activity activity, int values){
		this(activity, activity.getResources().getStringArray(values));
	}
	
	public PopupList(Activity activity, String title, String[] values){
		this.activity = activity;
		titleText = title;
		this.values = values;
	}
	
	public PopupList(Activity activity, String[] values){
		this(activity,null,values);
	}

	@Override
	public final void onClick(View v) {
		// rows is only set by show with non-empty values, so a click before that would throw.
		for(int i=0;i<rows.length;i++)
			if(v == rows[i]){
				// Dismissing first means the popup is already gone when the subclass handles the
				// choice.
				dismiss();
				onItemSelected(i);
				return;
			}
	}
	
	/**
	 * Does nothing by default; subclasses override it to react to a long press, which arrives
	 * after the popup is dismissed.
	 */
	public void onItemLongSelected(int pos){
		
	}
	
	@Override
	public final boolean onLongClick(View v) {
		for(int i=0;i<rows.length;i++)
			if(v == rows[i]){
				dismiss();
				onItemLongSelected(i);
				// The long press is consumed, so the row's click does not follow it.
				return true;
			}
		// Views that are not rows return false, so their long press is not consumed.
		return false;
	}
	
	public final synchronized void show(View anchor){
		// Returns early, building nothing, when the activity is finishing, the anchor is null or
		// values is null. In those cases popup keeps whatever an earlier show left in it.
		if(activity.isFinishing()){
			MpLog.logError("PopupList: activity is finishing, dont show");
			return;
		}
		
		if(anchor == null){
			MpLog.logError("PopupList: anchor is null");
			return;
		}
		
		if(values == null){
			MpLog.logError("PopupList: values are null");
			return;
		}
		
		// get screen size
		WindowManager mgr = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		final int scrWidth = mgr.getDefaultDisplay().getWidth();
		final int scrHeight = mgr.getDefaultDisplay().getHeight();
		// AT_MOST specs let each text measure to its natural width, capped at the screen size.
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(scrWidth,
				View.MeasureSpec.AT_MOST);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(scrHeight,
				View.MeasureSpec.AT_MOST);
		
		// An empty array builds and shows nothing, leaving rows and popup as they were.
		if(values.length > 0){
			rows = new LinearLayout[values.length];
			LayoutInflater inflater = (LayoutInflater)
					activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.popupdiag, null);
			title = (TextView)contentView.findViewById(R.id.title);
			LinearLayout container = (LinearLayout)contentView.findViewById(R.id.container);
			
			int largest = 0;
					
			if(titleText != null){
				title.setVisibility(View.VISIBLE);
				title.setText(titleText);
				// dont bother with setOnclick
				title.measure(widthSpec,heightSpec);
				largest = title.getMeasuredWidth();
				// Guards against a negative measured width, so largest never starts below zero.
				if(largest <=0) largest = 0;
			}
		
			for(int i=0;i<values.length;i++){
				rows[i] = (LinearLayout)inflater.inflate(R.layout.popupdiag_row, 
						container, false);
				rows[i].setOnClickListener(this);
				rows[i].setOnLongClickListener(this);
				TextView tv = ((TextView)rows[i].findViewById(R.id.text));
				tv.setText(values[i]);
				// The first row hides its divider only when no title sits above it.
				if(i == 0 && titleText == null)
					rows[i].findViewById(R.id.divider).setVisibility(View.GONE);
				tv.measure(widthSpec,heightSpec);
				int w = tv.getMeasuredWidth();
				if(w > largest) largest = w;
				container.addView(rows[i]);
			}
			
			// resize all the rows to meet the largest
			for(LinearLayout row : rows){
				ViewGroup.LayoutParams params = row.getLayoutParams();
				params.width = largest;
				row.setLayoutParams(params);
			}
			
			popup = new AutoPopupWindow(activity,contentView,
					ListPopupWindow.WRAP_CONTENT,ListPopupWindow.WRAP_CONTENT,true);
			popup.setClippingEnabled(false);
			popup.setFocusable(true);
			
			
			// try to keep onscreen
			final int contentWidth = popup.getContentWidth();
			final int contentHeight = popup.getContentHeight();
			int[] location = new int[2];
			anchor.getLocationInWindow(location);
			final int availX = scrWidth - location[0];
			// Vertical room below the anchor: the screen height minus the anchor's top and its
			// height.
			final int availY = scrHeight - location[1] - anchor.getHeight();
			
			// adjust y
			int translateY = 0;
			// Example: with availY 300 and content 500, translateY is -200, lifting the window by
			// the overflow. When the content fits, translateY stays 0.
			if(contentHeight > availY)
				translateY = availY-contentHeight;
			
			// adjust x
			int translateX = 0;
			
			// center it
			translateX += (anchor.getWidth()-contentWidth)/2;
			
			// keep it onscreen
			if(location[0]+translateX+contentWidth > scrWidth)
				translateX -= ((location[0]+translateX+contentWidth)-scrWidth);
			// Pins the left edge to x 0 when it falls off screen. This check runs second, so a
			// window wider than the screen ends up aligned left.
			if(location[0]+translateX < 0)
				translateX -= (location[0]+translateX);
			
			MpLog.logInfo("avail x "+availX+" y "+availY+" translate x "
					+translateX+" y "+translateY);
			
			// Showing is deferred to the anchor's queue, where PopupShower calls showAsDropDown
			// with these offsets.
			anchor.post(new PopupShower(this,anchor,translateX,translateY));
		}
	}
	
	public final synchronized void dismiss(){
		// Throws if show never built a popup.
		popup.dismiss();
	}	
	
	public abstract void onItemSelected(int pos);
}
