/*
 * Application base that builds its store, services and config through subclass factory methods at
 * startup and owns the game server connection. connectServer replaces any earlier server and takes
 * the address and port from shared preferences or the config. It then registers the application as
 * the first message listener, which forwards game-start packages to the shared event dispatcher.
 */
package com.zallevia.mpclient.activity;

import android.app.Application;
import android.content.SharedPreferences;
import android.webkit.WebViewDatabase;

import com.zallevia.general.AppLog;
import com.zallevia.mpclient.GameStartPkg2;
import com.zallevia.mpclient.net.EventDispatcher;
import com.zallevia.mpclient.net.MessageListener;
import com.zallevia.mpclient.net.Server;

/**
 * Application for games on server
 */
public abstract class MPContext extends Application implements MessageListener {
	private AppStore store = null;
	private AppServices services = null;
	private Config config;
	private Server server = null;
	private EventDispatcher dispatcher = new EventDispatcher();
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.store = this.createStore();
		this.services = this.createServices();

		// createConfig must not return null, because the lines below read and write its fields
		// directly.
		this.config = this.createConfig();
		
		// no WebView database available
		if (WebViewDatabase.getInstance(this) == null) {
			this.config.webViewAvailable = false;
		}

		// The notice is written before logging is switched off.
		if (!this.config.logEnabled) {
			AppLog.log("mpclient", "MPContext: log disabled");
		}
		AppLog.setEnabled(this.config.logEnabled);

	}

	/**
	 * Returns null until connectServer has run once.
	 */
	public final synchronized Server getServer() {
		return this.server;
	}

	public final Config getConfig() {
		return this.config;
	}

	/**
	 * Connect to the server with saved configuration
	 * 
	 * @return the new server
	 */
	public final synchronized Server connectServer() {
		// The old server is stopped and unregistered first so it cannot deliver messages into
		// onMessage, which always uses the newest server field.
		if (this.server != null) {
			// close previous server
			this.server.stop();
			// remove message listener
			this.server.removeMessageListener(this);
		}
		SharedPreferences prefs = this.getSharedPreferences("prefs_mp", 0);

		String addr = prefs.getBoolean("debug_adr", false) ? prefs.getString(
				"dbg_addr_cst", "192.168.1.8") : this.config.serverAddress;

		// With debug_port set, a configured port of 5000 becomes 5010.
		int port = prefs.getBoolean("debug_port", false) ? this.config.serverPort + 10 : this.config.serverPort;

		// start new server
		this.server = this.createServer(addr, port);

		this.server.setChatFilter(prefs.getBoolean("chat_filter", true));

		// listen on messages before anyone else
		this.server.addMessageListener(this);

		return this.server;
	}

	public final AppStore getStore() {
		return this.store;
	}

	public final AppServices getServices() {
		return this.services;
	}

	public final EventDispatcher getDispatcher() {
		return this.dispatcher;
	}

	/** Handle messages before any other listener */
	@Override
	public final void onMessage(final Object msg) {

		if (msg instanceof GameStartPkg2) {
			GameStartPkg2 gsp = (GameStartPkg2) msg;
			// Reads the server field when the message arrives, so the dispatcher gets whichever
			// server is current at that moment.
			this.dispatcher.onGameStart(this.server, gsp);
		}
	}

	abstract public Server createServer(String ip, int port);

	abstract public Config createConfig();

	abstract public AppStore createStore();

	abstract public AppServices createServices();
}
