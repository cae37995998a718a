/*
 * Application base that, on create, builds the game's launcher, title provider and config. It owns
 * the one current server connection and routes incoming GameStartPkg2 results to an
 * ActivityTracker. reconnect replaces the connection, taking the host, port and chat filtering
 * from the "prefs_mp" shared preferences that the Preferences screen writes. getConnection and
 * reconnect both lock the application, so a getConnection call waits while a reconnect is in
 * progress.
 */
package com.zallevia.mpclient.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.webkit.WebViewDatabase;

import com.zallevia.app.BaseApplication;
import com.zallevia.iab.IabViewHandler;
import com.zallevia.mpclient.GameStartPkg2;
import com.zallevia.mpclient.MPConfig;
import com.zallevia.mpclient.callback.ActivityTracker;
import com.zallevia.mpclient.callback.ResultCallback;
import com.zallevia.mpclient.callback.ServerConnection;
import com.zallevia.mpclient.log.MpLog;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

public abstract class MPApplication extends BaseApplication implements ResultCallback {
	private MPConfig config;
	/**
	 * Null until reconnect is first called, so getConnection returns null before then.
	 */
	private ServerConnection connection;
	/**
	 * The certificate subject of Android's default debug keystore; isDebugSigned compares each
	 * signing certificate against it.
	 */
	private static final X500Principal debugCertPrincipal = new X500Principal("CN=Android Debug,O=Android,C=US");
	private ActivityTracker gameStarter;
	
	private GameLauncher gameLauncher = null;
	private GameTitleProvider titleProvider = null;
	
	public MPApplication() {
		this.connection = null;
		this.gameStarter = new ActivityTracker();
	}
	
	public abstract GameLauncher createGameLauncher();
	public abstract GameTitleProvider createTitleProvider();
	public abstract MPConfig createConfig();
	public abstract ServerConnection createConnection(String sAddr, int sPort);
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.gameLauncher = createGameLauncher();
		this.titleProvider = createTitleProvider();
		// The config must exist before the debug and ad checks below change it.
		this.config = createConfig();
		
		if (isDebugSigned(this)) {
			config.setDebug(true);
		}

		// Ads are turned off when the ad-removal item from the config has been purchased.
		if (IabViewHandler.isPurchased(this, config.mItemAdRemove)) {
			this.config.mAds = false;
		}
		
		// Ads are also turned off when no WebView database instance is available.
		if (WebViewDatabase.getInstance(this) == null) {
			this.config.mAds = false;
		}
		
		// Runs after setDebug, so the logging mode follows the signing check.
		MpLog.setDebugMode(config.isDebug());
	}
	
	public synchronized ServerConnection getConnection() {
		return this.connection;
	}
	
	public MPConfig getConfig() {
		return config;
	}
	
	public synchronized ServerConnection reconnect() {
		// On the first call there is no old connection to stop.
		if (this.connection != null) {
			this.connection.shutdown();
			// The stopped connection no longer passes packets to this app.
			this.connection.removeResultListener(this);
		}
		SharedPreferences prefs = getSharedPreferences("prefs_mp", Context.MODE_PRIVATE);
		
		boolean ownAddr = prefs.getBoolean("debug_adr", false);
		// The custom host is used only when debug_adr is checked; otherwise the host comes from
		// the config.
		String sAddr = ownAddr?
				prefs.getString("dbg_addr_cst", "192.168.178.32") :
				config.mServerAddr;
		
		boolean ownPort = prefs.getBoolean("debug_port", false);
		// The debug port is the configured port plus 10, e.g. a configured 4000 becomes 4010.
		int port = ownPort ?
				config.mServerPort + 10 :
				config.mServerPort;
		
		connection = createConnection(sAddr, port);
		// Chat filtering stays on when the preference was never set.
		boolean filter = prefs.getBoolean("chat_filter", true);
		connection.setFilterWords(filter);
		// Registering this app makes onResult receive the new connection's results.
		connection.addResultListener(this);
		return connection;
	}
	
	public GameLauncher getGameLauncher() {
		return gameLauncher;
	}
	
	public GameTitleProvider getTitleProvider() {
		return titleProvider;
	}
	
	public ActivityTracker getGameStarter() {
		return gameStarter;
	}
	
	
	@Override
	public void onResult(Object data) {
		// Only GameStartPkg2 objects are handled and anything else is ignored; the game starts on
		// whichever connection is current at that moment.
		if (data instanceof GameStartPkg2) {
			final GameStartPkg2 pkg = (GameStartPkg2) data;
			gameStarter.startGame(connection, pkg);
		}
	}
	
	/**
	 * Returns true as soon as any signing certificate's subject equals the debug principal; an
	 * unknown package or an unparsable certificate gives false.
	 */
	private boolean isDebugSigned(Context context) {
		boolean debuggable = false;
		
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature signatures[] = pinfo.signatures;
			
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			
			for (int i = 0; i < signatures.length; i++) {
				ByteArrayInputStream stream = new ByteArrayInputStream(signatures[i].toByteArray());
				X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
				// The flag is overwritten for each certificate, so the break keeps a match from
				// being reset by a later one.
				debuggable = cert.getSubjectX500Principal().equals(debugCertPrincipal);
				if (debuggable) {
					break;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			//debuggable variable will remain false
		} catch (CertificateException e) {
			//debuggable variable will remain false
		}
		return debuggable;
	}
}
