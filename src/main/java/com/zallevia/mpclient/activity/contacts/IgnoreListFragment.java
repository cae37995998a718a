/*
 * Shows the ignore list, adds a player to it by a name typed into a text input screen, and offers
 * removal through a long-press dialog. The adapter is attached when views are bound and detached
 * when the server is destroyed.
 */
package com.zallevia.mpclient.activity.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerFragment;
import com.zallevia.mpclient.activity.TextInputAct;
import com.zallevia.mpclient.activity.lobby.PlayerListAdapter;

public class IgnoreListFragment extends ServerFragment implements View.OnClickListener {
	
	private ListView ignoreList;
	private Button addButton;

	PlayerListAdapter ignoreAdapter;

	@Override protected void bindViews(View root) {
		// Same adapter class and view mode as the buddy list; only the list id and the empty-row
		// layout differ.
		ignoreAdapter = new PlayerListAdapter(activity, server, handler, -2L);
		ignoreAdapter.setViewMode(1);
		ignoreAdapter.setEmptyLayout(R.layout.listrow_empty_ignore);
		ignoreAdapter.attach();
		
	    ignoreList = (ListView) root.findViewById(R.id.list);
	    ignoreList.setAdapter(ignoreAdapter);
	    addButton = (Button) root.findViewById(R.id.btn_add);
	    addButton.setOnClickListener(this);
	    ignoreList.setOnItemLongClickListener(new IgnoreLongClickListener(this));
	}
	@Override protected void onActivityReady() { }
	@Override protected void onServerDestroy() { 
		// The adapter is assigned only in bindViews, so it is null if views were never bound.
		if(ignoreAdapter != null)
			ignoreAdapter.detach();
	}
	@Override protected int getLayoutId() { return R.layout.frag_contacts_ignore; }
	
	@Override
	public void onClick(View view) {
		if(view == addButton) {
			// Request code 9 keeps this result apart from the buddy fragment's 8, since Contacts
			// hands every result to both.
			TextInputAct.startForResult(getActivity(), 9, "Name: ", "", false);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int result, Intent intent) {
		super.onActivityResult(requestCode, result, intent);
		if (result == Activity.RESULT_OK) {
			if (requestCode == 9) {
				String name = intent.getStringExtra("text");
				server.addIgnoredByName(name);
			}
		}
	}

}
