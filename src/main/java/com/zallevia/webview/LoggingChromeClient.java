/*
 * WebChromeClient that writes WebView JavaScript console messages and prompt texts to the Android
 * log under the tag WebActivity, keeping a reference to the owning activity.
 */
package com.zallevia.webview;

import android.annotation.SuppressLint;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class LoggingChromeClient extends WebChromeClient {
	final BaseWebActivity activity;

	LoggingChromeClient(BaseWebActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onConsoleMessage(String message, int lineNumber,
			String sourceID) {
		super.onConsoleMessage(message, lineNumber, sourceID);
		Log.i("WebActivity", message);
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		Log.i("WebActivity", "JS: " + message);
		// Logs the prompt, then leaves it to the default prompt handling.
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		Log.i("WebActivity", consoleMessage.message() + " at "
				+ consoleMessage.sourceId() + ":" + consoleMessage.lineNumber());
		// Returning true marks the message as handled, so WebView does not log it again itself.
		return true;
	}

}
