/*
 * Chat screen activity using R.layout.chat. initContent sets the static active flag. When the
 * config enables ads and the layout has an ad container, it adds a banner, which is paused,
 * resumed and destroyed along with the activity.
 */
package com.zallevia.mpclient.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.zallevia.ads.AdBannerFactory;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerActivity;
import com.google.android.gms.ads.AdView;

public class ChatAct extends ServerActivity{
	/**
	 * Static, so it is shared by all instances. It is set in initContent and cleared in
	 * onServerDestroy, both of which run only when a server exists.
	 */
	public static boolean active = false;
	private AdView adView; 
	
	public static void launch(Activity parent){
		Intent i = new Intent(parent,ChatAct.class);
		// With SINGLE_TOP, an instance already at the top of the task is reused instead of
		// stacking a new one.
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		parent.startActivity(i);
	}
	
	@Override
	protected void initContent(Bundle savedInstanceState){
		active = true;
		LinearLayout container = (LinearLayout) findViewById(R.id.adContainer);
		if (container != null && app.getConfig().mAds){
			adView = AdBannerFactory.createBanner(this,getString(R.string.AdMobPubId));
			container.addView(adView);
		}		
	}
	
	@Override
	protected void onServerDestroy() {
		active = false;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adView != null) adView.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (adView != null) adView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (adView != null) adView.resume();
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.chat;
	}

}
