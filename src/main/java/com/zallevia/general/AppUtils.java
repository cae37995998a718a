/*
 * Static helpers for Android apps: screen density, package version and label lookup, a hashed
 * device identifier, MD5 hex digests, reading a text asset, hiding the soft keyboard and opening a
 * URL. getDeviceId passes the identifier it picks through md5, and readAsset's result is what
 * BaseWebActivity loads into its WebView. A failed lookup gives a fixed fallback value instead of
 * an exception.
 */
package com.zallevia.general;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class AppUtils {

	public static float getDensity(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Scale factor from dp to pixels; a density of 2.0 means one dp is two pixels.
		return metrics.density;
	}

	/** Return application version code or -1 if not found */
	public static int getVersionCode(Context context) {
		int version = -1;
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			version = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	public static String getAppName(Context context) {
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInformation = null;
		try {
			applicationInformation = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
		}
		// Falls back to "(unknown)" when the package lookup threw and left the info null.
		final String applicationName = (String) (applicationInformation != null ? packageManager
				.getApplicationLabel(applicationInformation) : "(unknown)");
		return applicationName;
	}

	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String androidId;

		String deviceid = tm.getDeviceId();
		// Falls back to the secure ANDROID_ID when the telephony id is null, empty or a fixed
		// string, and to a random UUID when ANDROID_ID is null or another fixed string; a random
		// fallback gives a different id on each call.
		if (deviceid == null || deviceid.equals("000000000000000")
				|| deviceid.length() < 1
				|| TextUtils.isEmpty(deviceid)) {
			androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (androidId == null || androidId.equals("9774d56d682e549c")) {
				androidId = UUID.randomUUID().toString();
				if(androidId == null) androidId = RandomUtils.randomFloatInRange(0, 9999) + "-" + System.currentTimeMillis();
			}
		} else {
			androidId = deviceid;
		}
		// Every path hashes the chosen id, so callers get 32 hex characters instead of the raw
		// identifier.
		return md5(androidId);
	}

	public static String md5(final String s) {
		// A null input gives the literal "ERROR" instead of a hash; if MD5 is unavailable the
		// result is the empty string.
		if (s == null) {
			return "ERROR";
		}
		String md5Code = "";
		try {
			MessageDigest digest = java.security.MessageDigest
					.getInstance("MD5");
			digest.reset();
			// getBytes uses the platform default charset, so the digest of non-ASCII input depends
			// on that charset.
			digest.update(s.getBytes());
			byte[] a = digest.digest();
			int len = a.length;
			StringBuffer sb = new StringBuffer();
			// OR-ing with 0x100 forces three hex digits and substring drops the first one, which
			// keeps leading zeros: byte 0x0a becomes "10a", then "0a".
			for (int i = 0; i < len; i++) {
				// Two hex digits a byte, so the result is always 32 characters.
				sb.append(Integer.toHexString(0x100 | (0xFF & a[i])).substring(1));
			}
			md5Code = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return md5Code;
	}

	public static String readAsset(AssetManager assets, String path) {
		// Returned unchanged if opening or reading fails, so callers get this message in place of
		// the content.
		String htmlString = "Error opening file: "+path;
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(assets.open(path)));
			String str;
			StringBuilder buf = new StringBuilder();

			while ((str = in.readLine()) != null) {
				// readLine strips line endings, so each line, the last one included, is joined
				// back with a single '\n'.
				buf.append(str).append('\n');
			}
			htmlString = buf.toString();
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return htmlString;
	}
	
	public static void hideKeyboard(Activity activity, View view){
		InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS does not hide a keyboard that was shown with SHOW_FORCED.
		mgr.hideSoftInputFromWindow(view.getApplicationWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public static void openUrl(Activity activity, String url){
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Throws ActivityNotFoundException if no installed app handles the URI.
		activity.startActivity(intent);
	}
}
