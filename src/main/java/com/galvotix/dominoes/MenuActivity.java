package com.galvotix.dominoes;

import android.os.Bundle;

import com.zallevia.ui.BaseActivity;

/**
 * The launcher: one container that shows the home menu, and the menus opened from it on the back
 * stack.
 */
public class MenuActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeMenuFragment()).commit();
		}
	}
}
