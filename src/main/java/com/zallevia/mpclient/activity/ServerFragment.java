/*
 * Abstract fragment base. onAttach picks up the activity, the application and the server
 * connection, and each later lifecycle step forwards to a subclass hook only when a server was
 * found. The start-up hooks are onAttachActivity, onCreateContent, bindViews with the root view
 * and onActivityReady. onServerDetach and onServerDestroy run at teardown. All lifecycle overrides
 * except onCreate are final, so subclasses cannot skip this null check.
 */
package com.zallevia.mpclient.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.zallevia.mpclient.callback.ServerConnection;
import com.zallevia.mpclient.log.MpLog;
import com.zallevia.ui.BaseActivity;
import com.zallevia.ui.BaseFragment;

public abstract class ServerFragment extends BaseFragment{
	public MPApplication app;
	public ServerConnection server;
	public Handler handler;
	public BaseActivity activity;
	
	@Override
	public final void onAttach(Activity act){
		super.onAttach(act);
		
		// The host activity must extend BaseActivity, or this cast throws ClassCastException.
		activity = (BaseActivity)act;
		app = (MPApplication) act.getApplicationContext();
		server = app.getConnection();
		// The Handler is bound to the thread running onAttach, so runnables posted to it run
		// there.
		handler = new Handler();
		
		if(server != null)
			onAttachActivity(act);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		if(server != null)
			onCreateContent(savedInstanceState);
	}
	
	protected void onCreateContent(Bundle savedInstanceState){
		
	}
	
	protected void onAttachActivity(Activity act){
		
	}
	
	@Override
	protected final void onViewCreated(View root){
		if(server != null){
			if(activity == null)
				MpLog.logError("ServerFrag: activity is null");
			bindViews(root);
		}else{
			MpLog.logError("ServerFragment: server is null");
		}
	}
	
	protected abstract void bindViews(View root);
	
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(server != null)
			onActivityReady();
	}
	
	protected abstract void onActivityReady();
	
	@Override
	public final void onDetach(){
		super.onDetach();
		
		if(server != null)
			onServerDetach();
	}
	
	protected void onServerDetach(){
		
	}
	
	@Override
	public final void onDestroy(){
		super.onDestroy();
		
		if(server != null)
			onServerDestroy();
	}
	
	protected abstract void onServerDestroy();
}
