/*
 * On creation the activity reads its tab index from the intent, using -1 when the extra is absent.
 * It registers a receiver for the TAB_FRONT broadcast on the application context and unregisters
 * it on destroy.
 */
package com.zallevia.tabs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;

/**
 * 标签页Activity，接收标签切换到前台的广播
 */
public class TabChildAct extends Activity
{
	/**
	 * 告诉当前标签页是哪个标签
	 */
	int tabIndex;

	/** 当前标签页的前台广播接收器 */
	private BroadcastReceiver tabReceiver;

	/** 用于注册广播接收器的ApplicationContext */
	private Context appContext;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		tabIndex = getIntent().getIntExtra("tab_index", -1);
		//当标签页被用户看见时触发
		IntentFilter tabFilter = new IntentFilter();
		tabFilter.addAction("com.zallevia.tabs.TAB_FRONT");
		tabReceiver = new TabReceiver(this);
		// Because registration is on the application context, the receiver outlives this activity
		// unless onDestroy unregisters it through that same context.
		appContext.registerReceiver(tabReceiver, tabFilter);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		appContext.unregisterReceiver(tabReceiver);
		
	}
	
	public static void resetTabState()
	{
	}
}
