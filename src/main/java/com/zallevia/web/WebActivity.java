/*
 * Base activity that shows a WebView from its layout with JavaScript on, caching off and zoom
 * disabled. Subclasses fill it through loadAssetHtml. The back key walks the WebView's own history
 * before falling back to normal activity handling.
 */
package com.zallevia.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zallevia.resources.LayoutIds;
import com.zallevia.resources.ViewIds;
import com.zallevia.general.AppUtils;

public abstract class WebActivity extends Activity implements View.OnTouchListener{

	protected WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(LayoutIds.webactivity);

		webView = (WebView) findViewById(ViewIds.webview);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setScrollContainer(false);
		// so we reach key events
		webView.setFocusable(true);

		// JavaScript
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		// older platforms get a custom chrome client
		if (Build.VERSION.SDK_INT < 8) {
			webView.setWebChromeClient(new LegacyChromeClient(this));
		}

		// Both the HTTP cache mode and the app cache are off, so pages are fetched again on every
		// load.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAppCacheEnabled(false);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// zoom
		settings.setSupportZoom(false);
		settings.setSupportMultipleWindows(false);
		settings.setBuiltInZoomControls(false);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves every touch to the view's normal handling.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back is consumed only while history exists; on the first page it reaches the activity's
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			// go back within our own history instead of android back behavior
			webView.goBack();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	
	protected final void loadAssetHtml(String baseUrl, String fileName) {
		String htmlData = AppUtils.readAsset(getAssets(), fileName);
		// Relative links in the asset resolve against baseUrl; the null history URL leaves the
		// history entry to the WebView's default.
		webView.loadDataWithBaseURL(baseUrl, htmlData, "text/html", "UTF-8",
				null);
	}


}
