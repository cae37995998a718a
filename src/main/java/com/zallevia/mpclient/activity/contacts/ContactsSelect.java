/*
 * Starts its result as cancelled, so backing out without a choice returns RESULT_CANCELED; launch
 * starts it with request code 10 and the launch time under "ud".
 */
package com.zallevia.mpclient.activity.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerActivity;

public class ContactsSelect extends ServerActivity {

	@Override protected void initContent(Bundle savedInstanceState) {
		setResult(Activity.RESULT_CANCELED);
	}
	@Override protected void onServerDestroy() {}
	@Override protected int getLayoutId() { return R.layout.contacts_select; }
	
	/** launch helper method */
	public static void launch(Activity activity) {
		Intent i = new Intent(activity, ContactsSelect.class);
		i.putExtra("ud", System.currentTimeMillis());
		activity.startActivityForResult(i, 10);
	}
	
}
