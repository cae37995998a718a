/*
 * Activity that shows a title and an edit box, which may be pre-filled, and wires its submit and
 * cancel buttons to SaveClickListener and CancelClickListener. Callers start it through
 * startForResult, which packs the text, title and multi-line flag as extras.
 */
package com.zallevia.mpclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallevia.mpclient.R;

public class TextInputAct extends Activity {
	private Button submitButton;
	private Button cancelButton;
	private TextView titleView;
	EditText editText;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.textinput);
		// The result starts as cancelled, so leaving by back or without a button press reports
		// RESULT_CANCELED.
		setResult(Activity.RESULT_CANCELED);
		
		Intent startIntent = getIntent();
		String txt = startIntent.getStringExtra("text");
		String title = startIntent.getStringExtra("title");
		// The edit box is multi-line unless the extra says false.
		boolean multiline = startIntent.getBooleanExtra("lines", true);
		
		titleView = (TextView) findViewById(R.id.title);
		submitButton = (Button) findViewById(R.id.btn_submit);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		editText = (EditText) findViewById(R.id.edit);
		
		if (multiline) {
			// getDimension already gives pixels for the screen's density.
			float multiHeight = getResources().getDimension(R.dimen.EditHeightMultipleLine);
			editText.setHeight((int) multiHeight);
		}
		if (txt != null) {
			editText.setText(txt);
		}
		// The title view may be absent from the layout, so it is checked for null before use.
		if (titleView != null) {
			titleView.setText(title);
			titleView.setVisibility(View.VISIBLE);
		}
		
		submitButton.setOnClickListener(new SaveClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}
	
	public static void startForResult(Activity activity, int requestCode, String title, String text, boolean multiLine) {
		Intent intent = new Intent(activity, TextInputAct.class);
		intent.putExtra("text", text);
		intent.putExtra("title", title);
		intent.putExtra("lines", multiLine);
		activity.startActivityForResult(intent, requestCode);
	}
}
