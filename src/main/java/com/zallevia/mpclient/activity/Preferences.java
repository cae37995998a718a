/*
 * Settings screen that stores its values in the "prefs_mp" shared preferences and loads the
 * general preferences from XML. When started with the "dbg" extra set to true, it adds a debug
 * host field and checkboxes for the debug host and the debug port. Their keys match those
 * MPApplication.reconnect reads, so changes take effect on the next reconnect.
 */
package com.zallevia.mpclient.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.log.MpLog;

public class Preferences extends PreferenceActivity {
	protected PreferenceScreen screen;
	
	protected CheckBoxPreference debugAddressPref;
	protected CheckBoxPreference debugPortPref;
	protected EditTextPreference debugAddressEdit;
	
	private MPApplication app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		app = (MPApplication) getApplicationContext();
		
		// Set before any preference is added so that values are stored in prefs_mp and not in the
		// default preferences file.
		getPreferenceManager().setSharedPreferencesName("prefs_mp");
		
		screen = getPreferenceManager().createPreferenceScreen(this);
		this.setPreferenceScreen(screen);
		
		addPreferencesFromResource(R.xml.preferences_screen_general);
		
		final boolean debug = getIntent().getBooleanExtra("dbg", false);
		if (debug) {
			MpLog.logInfo("debug preferences");
			
			debugAddressEdit = new EditTextPreference(this);
			debugAddressEdit.setTitle("Debug address");
			debugAddressEdit.setKey("dbg_addr_cst");
			// The same fallback host that reconnect uses when this key is unset.
			debugAddressEdit.setDefaultValue("192.168.178.32");
			
			debugAddressPref = new CheckBoxPreference(this);
			debugAddressPref.setKey("debug_adr");
			debugAddressPref.setTitle("Debug server adress");
			
			debugPortPref = new CheckBoxPreference(this);
			debugPortPref.setKey("debug_port");
			debugPortPref.setTitle("Debug server port");
			
			screen.addPreference(debugAddressPref);
			screen.addPreference(debugAddressEdit);
			
			screen.addPreference(debugPortPref);
		}
	}
	
	/**
	 * Starts this screen with the debug flag under "dbg" and the current time in milliseconds
	 * under "id".
	 */
	public static void openDebug(Activity activity, boolean debug) {
		Intent intent = new Intent(activity, Preferences.class);
		intent.putExtra("dbg", debug);
		intent.putExtra("id", System.currentTimeMillis());
		activity.startActivity(intent);
	}

}
