/*
 * Runs the login flow. On creation it reconnects through the application, registers for server
 * state and result callbacks, starts the connection and shows the connect page. Each callback is
 * wrapped in a task and posted to a Handler made in onCreate, so the task runs on the main thread
 * whatever thread delivered the callback. The minimum-version callback decides between the update
 * dialog, the saved login and the select page. Pages call loginAccount, loginGuest and showPage,
 * and a successful login opens the stored next intent and finishes this activity.
 */
package com.zallevia.mpclient.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.zallevia.ui.BaseActivity;
import com.zallevia.ui.FragmentNavigator;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.MPApplication;
import com.zallevia.mpclient.activity.lobby.Lobby;
import com.zallevia.mpclient.callback.ResultCallback;
import com.zallevia.mpclient.callback.ServerConnection;
import com.zallevia.mpclient.callback.StateListener;
import com.zallevia.mpclient.dialog.BaseDialog;
import com.zallevia.mpclient.log.MpLog;

public class Login extends BaseActivity implements StateListener, ResultCallback {
	MPApplication app;
	ServerConnection connection;
	Intent nextIntent;
	FragmentNavigator navigator;
	private Handler handler;
	BaseDialog updateDialog;
	
	/**
	 * Set by loginAccount and loginGuest; a successful guest login does not save its account as
	 * the stored login.
	 */
	boolean guest = false;
	/**
	 * Holds the account hash for an account login or the auth key for a guest login;
	 * LoginSuccessTask hands it to setAutoLoginName when it is not null.
	 */
	String account = null;
	/**
	 * True between onStop and onStart; while it is set, the success task and the version check do
	 * nothing.
	 */
	boolean stopped = false;
	/**
	 * Set by LoginSuccessTask before it starts the next activity, so a second queued success task
	 * does nothing.
	 */
	Boolean finished = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		app = (MPApplication) this.getApplicationContext();
		handler = new Handler();
		
		// This is the intent opened after a successful login; start(Activity, Intent) passes it
		// under "inte".
		nextIntent = (Intent)this.getIntent().getParcelableExtra("inte");
		
		// pages are shown by their registration index: 0 select, 1 login, 2 register, 3 recover, 4 connect
		navigator = new FragmentNavigator(this, R.id.container);
		navigator.register("selec", SelectFragment.class);
		navigator.register("login", LoginFragment.class);
		navigator.register("regist", RegisterFragment.class);
		navigator.register("recov", RecoverFragment.class);
		navigator.register("conne", LoginConnectFragment.class);
		
		// Listeners are added before start so that callbacks sent once the connection runs reach
		// this activity.
		connection = app.reconnect();
		connection.addServerListener(this);
		connection.addResultListener(this);
		connection.start();
		
		// The connect page stays until the version check posted by onMinVersion picks the next
		// page.
		navigator.show(4);
	}

	@Override
	public void onStart() {
		super.onStart();
		stopped = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		stopped = true;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		connection.removeServerListener(this);
		connection.removeResultListener(this);
		
		if(updateDialog != null) updateDialog.dismiss();
	}
	
	/**
	 * Starts the login screen with i as the intent to open once login succeeds.
	 */
	public static void start(Activity a, Intent i) {
		Intent intent = new Intent(a, Login.class);
		intent.putExtra("ud", System.currentTimeMillis());
		intent.putExtra("inte", i);
		a.startActivity(intent);
	}
	
	/**
	 * Logs out: the saved login is dropped, so the login screen shows its select page; the next
	 * login opens the lobby again.
	 */
	public static void start(Activity a) {
		clearSavedLogin(a);
		start(a, Lobby.createIntent(a));
	}
	
	public void showPage(int pageNum) {
		navigator.show(pageNum);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			int p = navigator.current();
			if(p != 0 && p != 4) { // not at select screen
				// go back to the select
				navigator.show(0);
				return true;
			}else {
				// On the select or connect page, back shuts the connection down before the default
				// back handling.
				connection.shutdown();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public void loginAccount(String un, String pw) {
		guest = false;
		account = un;
		MpLog.logInfo("login account");
		sendLogin(connection, un, pw);
	}
	
	public void loginGuest(String authKey) {
		guest = true;
		account = authKey;
		MpLog.logInfo("login guest");
		connection.send(new String[]{"glogin", authKey});
	}

	@Override
	public void onResult(Object result) {
		if(result instanceof String[]) {
			String[] work = (String[]) result;
			// log in check
			if(work[0].equals("login") && work[1].equals("res")) {
				// The reply layout is {"login", "res", code}. LoginFragment parses the same reply
				// to show its dialog, while the task posted here only switches pages.
				int loginRes = Integer.valueOf(work[2]);
				MpLog.logInfo("login result: "+loginRes);
				handler.post(new LoginResultTask(this, loginRes));
			}
		}
	}

	@Override
	public void onLoggedIn() {
		// The success task decides whether it is still allowed to leave this screen when it runs.
		handler.post(new LoginSuccessTask(this));
	}

	@Override
	public void onConnected() {
		
	}

	@Override
	public void onConnectionLost() {
		
	}

	@Override
	public void onMinVersion(int minVersion) {
		handler.post(new VersionCheckTask(this, minVersion));
	}
	public static void clearSavedLogin(Context context) {
		SharedPreferences sp = context.getSharedPreferences("prefs_mp", Context.MODE_PRIVATE);
		// Storing null through the editor removes the key, so the next version check finds no
		// saved login and shows the select page.
		sp.edit().putString("login_shapass", null).commit();
	}
	public static String getAuthKey(Context c) {
		SharedPreferences sp = c.getSharedPreferences("prefs_mp", Context.MODE_PRIVATE);
		return sp.getString("auth_key", null);
	}
	
	/**
	 * The message layout is {"login", account, pass}. It is used for typed logins and, through
	 * loginAccount, for the saved automatic login.
	 */
	public static void sendLogin(ServerConnection conn, String account, String pass) {
		conn.send(new String[] { "login", account, pass });
	}
	
}
