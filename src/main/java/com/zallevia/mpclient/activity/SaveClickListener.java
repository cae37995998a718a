/*
 * Click handler that puts the current text of the activity's editText into a result intent under
 * the extra "text", then finishes with RESULT_OK.
 */
package com.zallevia.mpclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

// returns the entered text as the result
class SaveClickListener implements OnClickListener{
	final TextInputAct activity;
	
	SaveClickListener(TextInputAct activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("text", activity.editText.getText().toString());
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
