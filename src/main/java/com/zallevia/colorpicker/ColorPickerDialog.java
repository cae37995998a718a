/*
 * Shows a dialog that inflates a color picker layout and loads the picker with the stored color.
 * Its OK button dismisses the dialog and its Cancel button cancels it.
 */
package com.zallevia.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zallevia.resources.LayoutIds;
import com.zallevia.resources.ViewIds;

public class ColorPickerDialog extends AlertDialog implements View.OnClickListener {
	private int color;
	private int extra;
	private Context context;
	private ColorListener listener;
	
	protected ColorPickerDialog(Context context) {
		super(context);
		this.context = context;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		LinearLayout llContent = (LinearLayout) li.inflate(LayoutIds.colorpicker, null);
		
		// The button and picker fields are assigned only here, so a click arriving before onCreate
		// matches neither button and does nothing.
		okButton = (Button) llContent.findViewById(ViewIds.btn_ok);
		okButton.setOnClickListener(this);
		cancelButton = (Button) llContent.findViewById(ViewIds.btn_cancel);
		cancelButton.setOnClickListener(this);
		colorPicker = (ColorPickerView) llContent.findViewById(ViewIds.colorpicker);
		// The color field keeps its int default of 0 until it is assigned.
		colorPicker.setCurrentColor(this.color);
		
		this.setContentView(llContent);
		this.setTitle(null);
	}
	
	/**
	 * OK and Cancel close the dialog differently: cancel also fires any registered cancel listener
	 * before dismissing, while dismiss does not.
	 */
	public void onClick(View v) {
		if (v == this.okButton) {
			if (this.listener != null) {
				this.colorPicker.getCurrentColor();
			}
			this.dismiss();
		}
		if (v == this.cancelButton) {
			this.cancel();
		}
	}
	
	private Button okButton;
	private Button cancelButton;
	private ColorPickerView colorPicker;
}
