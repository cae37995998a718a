/*
 * Host screen for the mail folder, built from the mail_folder layout; its own code only adds an
 * optional ad banner. The banner exists only when the layout has an adContainer and the app config
 * enables ads. The lifecycle overrides pause, resume and destroy the banner along with the
 * activity.
 */
package com.zallevia.mpclient.activity.mail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zallevia.ads.AdBannerFactory;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerActivity;
import com.google.android.gms.ads.AdView;

public class MailFolderActivity extends ServerActivity implements View.OnClickListener {

	private AdView adView;
	@Override
	protected void initContent(Bundle savedInstanceState) {
		
		// the ads
		LinearLayout adContainer = (LinearLayout) findViewById(R.id.adContainer);
		if (adContainer != null && app.getConfig().mAds) {
			adView = AdBannerFactory.createBanner(this, getString(R.string.AdMobPubId));
			adContainer.setVisibility(View.VISIBLE);
			adContainer.addView(adView);
		}
	}

	@Override
	protected void onServerDestroy() {
		
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
			adView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The banner pauses before super.onPause and resumes after super.onResume, so it is active
		// only while the activity itself is resumed.
		if (adView != null) adView.pause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) adView.resume();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mail_folder;
	}

	@Override
	public void onClick(View v) {
	
	}
	
	public static void startMailFolder(Activity from) {
		from.startActivity(new Intent(from, MailFolderActivity.class));
	}

}
