/*
 * Abstract Activity base for showing a web page. onCreate inflates the webactivity layout, finds
 * its WebView and sets it up with JavaScript on, no caching, no zoom and a LoggingChromeClient
 * that logs console output. Subclasses call loadAssetPage to show an asset page, and the back key
 * walks the WebView history before it leaves the activity.
 */
package com.zallevia.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zallevia.general.AppUtils;
import com.zallevia.resources.LayoutIds;
import com.zallevia.resources.ViewIds;

/** Simply display a web page */
public abstract class BaseWebActivity extends Activity {

	protected WebView webView;

	/** Called when the activity is first created. */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutIds.webactivity);
		// Must follow setContentView, because findViewById searches the inflated layout.
		webView = (WebView) findViewById(ViewIds.webview);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.setScrollContainer(false);
		webView.setFocusable(true);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new LoggingChromeClient(this));

		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setAppCacheEnabled(false);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setSupportZoom(false);
		webSettings.setSupportMultipleWindows(false);
		webSettings.setBuiltInZoomControls(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the page history first, and the activity handles it only when there
		// is no history left.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	protected void loadAssetPage(final String basePath, final String path) {
		// If the read fails, readAsset returns an error message string, which is then shown as the
		// page.
		final String htmlString = AppUtils.readAsset(this.getAssets(), path);
		// basePath is the base URL that relative links in the asset HTML resolve against.
		webView.loadDataWithBaseURL(basePath, htmlString, "text/html", "UTF-8",
				null);
	}
}
