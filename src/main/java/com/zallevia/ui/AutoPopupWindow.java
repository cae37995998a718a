package com.zallevia.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup that closes on a touch outside it and can tell the size of its content before it shows.
 */
public class AutoPopupWindow extends PopupWindow {

	public AutoPopupWindow(Context context, View contentView, int width, int height, boolean focusable) {
		super(context);
		setContentView(contentView);
		setWidth(width);
		setHeight(height);
		setFocusable(focusable);
		setOutsideTouchable(true);
		// A background drawable is set so that a touch outside the popup closes it; the
		// transparent one leaves the content's own look.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public int getContentWidth() {
		measureContent();
		// This is the size the content wants, not the width and height set on the popup.
		return getContentView().getMeasuredWidth();
	}

	public int getContentHeight() {
		measureContent();
		return getContentView().getMeasuredHeight();
	}

	private void measureContent() {
		// This measures afresh on every call, so the size follows content that changed since the
		// last call. Unspecified mode lets the content take its natural size, not the popup's
		// width or height.
		getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
	}
}
