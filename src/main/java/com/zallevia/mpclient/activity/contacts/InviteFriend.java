/*
 * Invite screen: confirming creates a random referral key, registers it with the server, and hands
 * a prefilled invite text to the system share chooser before closing; declining just closes.
 */
package com.zallevia.mpclient.activity.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zallevia.general.AppUtils;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerActivity;
import com.zallevia.mpclient.log.MpLog;

import java.util.UUID;

public class InviteFriend extends ServerActivity implements View.OnClickListener {

	private Button positiveButton;
	private Button negativeButton;

	/**
	 * Replaced by a fresh key on each confirm.
	 */
	private String referralKey = null;

	@Override protected void initContent(Bundle savedInstanceState) {
		positiveButton = (Button)findViewById(R.id.btn_positive);
		negativeButton = (Button)findViewById(R.id.btn_negative);
		positiveButton.setOnClickListener(this);
		negativeButton.setOnClickListener(this);
	}

	@Override protected void onServerDestroy() { }
	@Override protected int getLayoutId() { return R.layout.invite_friend; }

	@Override
	public void onClick(View view) {
		if(view == positiveButton) {

			referralKey = UUID.randomUUID().toString();
			// Announces the new key to the server as a three-part "ref", "n", key command.
			server.send(new String[] { "ref", "n", referralKey });
			MpLog.logInfo("InviteFriend: new ref key "+referralKey);

			String appName = AppUtils.getAppName(this);
			// Subject and body each wrap the app name between two string resources.
			String subject = getString(R.string.diag_invite_msg_title_1)+appName+getString(R.string.diag_invite_msg_title_2); 
			// The body ends with three store download links built from the package name; only the
			// first carries the referral key.
			String body = getString(R.string.diag_invite_msg_1)+appName+getString(R.string.diag_invite_msg_2)+
					"http://play.google.com/store/apps/details?id="+getPackageName()+"&referrer="+referralKey+
					"\n\nhttp://www.amazon.com/gp/mas/dl/android?p="+getPackageName()+
					"\n\nhttp://slideme.org/app/"+getPackageName();

			Intent send = new Intent(Intent.ACTION_SEND);  
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, subject);
			send.putExtra(Intent.EXTRA_TITLE, subject);
			send.putExtra(Intent.EXTRA_TEXT, body);
			Intent chooser = Intent.createChooser(send, getString(R.string.diag_invite_chooser_title));
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivityForResult(chooser, 0);

			// The screen closes right after starting the chooser instead of waiting for it.
			finish();
		}
		if(view == negativeButton) {
			finish();
		}
	}


	public static void launch(Activity activity) {
		// Unlike Contacts.launch, no extras are added.
		activity.startActivity(new Intent(activity, InviteFriend.class));
	}
}
