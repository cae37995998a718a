/*
 * Stand-in for the ad service's banner library: there is no ad service here, so the banner is a
 * plain labelled view and a request "loads" at once with nothing to show but the label.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.DKGRAY);
	}

	public void setAdSize(AdSize size) {
		setHeight((int) (size.heightDp * getResources().getDisplayMetrics().density));
	}

	public void setAdUnitId(String adUnitId) {
	}

	/** Reports the load on the main thread, after the current work, as a real load would. */
	public void loadAd(AdRequest request) {
		// Always succeeds; the library's view can also report a failed load.
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		listener = null;
	}
}
