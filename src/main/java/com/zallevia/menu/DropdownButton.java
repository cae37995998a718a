/*
 * This button registers itself as its own click listener and shows the stored dialog on each
 * click. It does nothing while no dialog is set.
 */
package com.zallevia.menu;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/** Button that shows a dropdown dialog on click */
public class DropdownButton extends Button implements View.OnClickListener {
	private int state = 0;
	private AlertDialog dialog;
	private DropdownButton self = this;
	
	public DropdownButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (this.dialog != null)
			synchronized (this.dialog) {
				this.dialog.show();
			}
	}
}
