/*
 * Abstract base for screens that need the app's server connection. onCreate gets the connection
 * from MPApplication; only when it exists does it set the layout and call initContent, otherwise
 * it finishes at once. Later lifecycle methods repeat the server != null check, so subclass hooks
 * never run for an activity that had no connection. While started, the activity is registered with
 * the game starter together with its handler, and onStop removes it.
 */
package com.zallevia.mpclient.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.zallevia.mpclient.callback.ServerConnection;
import com.zallevia.mpclient.log.MpLog;
import com.zallevia.ui.BaseActivity;

public abstract class ServerActivity extends BaseActivity{
	protected abstract void initContent(Bundle savedInstanceState);
	
	public ServerActivity self;
	public MPApplication app;
	public ServerConnection server;
	protected FragmentManager fragmentManager;
	protected Handler handler;
	/**
	 * Set by enableExitOnBack. When true, the back key shuts the server down before the normal
	 * back handling runs.
	 */
	private boolean exitOnBack = false;
	
	protected abstract void onServerDestroy();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		self = this;
		app = (MPApplication) getApplicationContext();
		fragmentManager = getSupportFragmentManager();
		handler = new Handler();
		
		// get the server
		server = app.getConnection();
		if(server != null){
			setContentView(getLayoutId());
			initContent(savedInstanceState);
		}else{
			MpLog.logError("ServerActivity: server is null, finish");
			finish();
		}
	}
	
	protected abstract int getLayoutId();
	
	@Override
	public void onStart(){
		super.onStart();
		
		if(server != null){
			// register for events
			app.getGameStarter().addActivity(this,handler);
			onServerAttached();
		}
	}
	
	protected void onServerAttached(){
		
	}
	
	@Override
	public void onStop(){
		super.onStop();
		
		if(server != null){
			app.getGameStarter().removeActivity(this);
			onServerDetached();
		}
	}
	
	protected void onServerDetached(){
		
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		
		if(server != null)
			onServerDestroy();
	}
	
	public void enableExitOnBack(){
		exitOnBack = true;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if(exitOnBack && keyCode == KeyEvent.KEYCODE_BACK){
			MpLog.logInfo("ServerActivity: end server on back key");
			server.shutdown();
		}
		
		return super.onKeyDown(keyCode,event);
	}
}
