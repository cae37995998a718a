/*
 * Hosts the buddy and ignore fragments in one container and switches between them from a footer
 * popup opened by the switch button. Results of activities started from either fragment arrive
 * here and are passed on to both.
 */
package com.zallevia.mpclient.activity.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zallevia.ui.FragmentNavigator;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.FooterPopup;
import com.zallevia.mpclient.activity.ServerActivity;

public class Contacts extends ServerActivity implements View.OnClickListener {
	
	FragmentNavigator pager;
	Button switchButton;
	private FooterPopup fragmentMenu;
	
	@Override protected void initContent(Bundle savedInstanceState) {
		pager = new FragmentNavigator(this, R.id.container);
		pager.register("bud", BuddyListFragment.class);
		pager.register("ign", IgnoreListFragment.class);
		pager.show(0); // buddies fragment

		switchButton = (Button)findViewById(R.id.btn_frag);
		switchButton.setOnClickListener(this);
	}
	@Override protected void onServerDestroy() {}
	@Override protected int getLayoutId() { return R.layout.contacts; }
	
	@Override
	public void onClick(View view) {
		if(view == switchButton) {
			// The popup is created on the first click, sized to the button's width, and reused.
			if(fragmentMenu == null) {
				fragmentMenu = new ContactsPopup(this, this, R.array.contacts_fragments, switchButton.getWidth());
			}
			fragmentMenu.show(view);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Both fragments get every result; each one filters by its own request code, 8 for buddies
		// and 9 for ignores. A fragment not found under its tag is skipped.
		BuddyListFragment buddies = (BuddyListFragment) getSupportFragmentManager().findFragmentByTag("bud");
		if(buddies != null) {
			buddies.onActivityResult(requestCode, resultCode, intent);
		}
		IgnoreListFragment ignores = (IgnoreListFragment) getSupportFragmentManager().findFragmentByTag("ign");
		if(ignores != null) {
			ignores.onActivityResult(requestCode, resultCode, intent);
		}
	}
	
	/** launch helper method */
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, Contacts.class);
		// Carries the launch time in milliseconds under "ud".
		intent.putExtra("ud", System.currentTimeMillis());
		activity.startActivity(intent);
	}
}
