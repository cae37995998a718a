package com.zallevia.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Google Ads Factory Wrapper
 *
 */
public class AdBannerFactory {

	/**
	 * Create a smart banner on given activity and return adview instance
	 * 
	 * @param activity the activity to anchor view on
	 * @param adUnitId adUnitID
	 * @return AdView instance
	 */
	@SuppressLint("NewApi")
	public static AdView createBanner(Activity activity, String adUnitId) {

		final AdView view = new AdView(activity);
		view.setAdSize(AdSize.SMART_BANNER);
		view.setAdUnitId(adUnitId);
		
		// setLayerType needs API level 14; this check keeps older devices from calling it, which
		// is what the NewApi suppression above depends on.
		if(Build.VERSION.SDK_INT >= 14) {
			view.setLayerType(AdView.LAYER_TYPE_SOFTWARE, null);
		}
		
		// Emulators are registered as test devices, so they get test ads.
		view.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
		
		return view;		
	}
	

}
