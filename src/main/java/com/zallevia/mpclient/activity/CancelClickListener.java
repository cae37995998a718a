/*
 * Click handler that ends the text-input activity with RESULT_CANCELED and no data intent, so the
 * caller gets nothing to read.
 */
package com.zallevia.mpclient.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

// finishes without a result
class CancelClickListener implements OnClickListener{
	final TextInputAct activity;

	CancelClickListener(TextInputAct activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
