/*
 * Records the app's version code once in private preferences and reports a first run for as long
 * as that record is missing.
 */
package com.zallevia.general;

import android.content.Context;
import android.content.SharedPreferences;

public class VersionHandler {

	public static boolean isFirstRun(Context c) {
        SharedPreferences vPrefs = c.getSharedPreferences("version_handler", Context.MODE_PRIVATE);
		return !vPrefs.contains("vc_install");
	}

	public static void saveInstallVersion(Context c) {
        SharedPreferences vPrefs = c.getSharedPreferences("version_handler", Context.MODE_PRIVATE);
		 
		//save first version
		int version = AppUtils.getVersionCode(c);
		// Writes only on the first call, so later calls keep the original value; call isFirstRun
		// before this, or it reports false.
		if (!vPrefs.contains("vc_install"))
        	vPrefs.edit().putInt("vc_install", version).putInt("vc_last", version).commit();
	}
}
