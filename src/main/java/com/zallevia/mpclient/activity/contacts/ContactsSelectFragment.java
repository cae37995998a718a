/*
 * Fills the contact picker: binds an expandable list of selectable players, keeps every group
 * expanded, and on select returns the checked ids to the caller. The group reader outlives view
 * rebuilds because the instance is retained, while the adapter is made anew on each bind and torn
 * down in onServerDetach.
 */
package com.zallevia.mpclient.activity.contacts;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerFragment;
import com.zallevia.mpclient.list.ListReader;

public class ContactsSelectFragment extends ServerFragment implements View.OnClickListener {

	/**
	 * Result extra key; holds a long[] of the checked player ids.
	 */
	public static String playerIdsExtra = "playerIds";

	ExpandableListView expandableList;
	private Button selectButton;
	private Button returnButton;
	ContactsSelectAdapter adapter;
	
	private ListReader groupList;
	private DataSetObserver adapterObserver;

	@Override protected void onAttachActivity(Activity activity) {
		super.onAttachActivity(activity);
		// Kept across configuration changes, so groupList below is reused instead of rebuilt.
		setRetainInstance(true);

	}
	@Override protected void bindViews(View root) {
		expandableList = (ExpandableListView)root.findViewById(R.id.list_contacts);
		selectButton = (Button) root.findViewById(R.id.btn_select);
		returnButton = (Button) root.findViewById(R.id.btn_return);
		selectButton.setOnClickListener(this);
		returnButton.setOnClickListener(this);

		if(groupList == null)
			groupList = new ListReader(server, -14L);
		adapter = new ContactsSelectAdapter(server, getActivity(), handler, groupList);
		adapter.attach();
		expandableList.setAdapter(adapter);
		expandableList.setGroupIndicator(null);

		adapterObserver = new GroupExpandObserver(this);
		adapter.registerDataSetObserver(adapterObserver);
		
		expandableList.setOnGroupClickListener(new NoopGroupClickListener(this));
	}

	@Override protected void onServerDetach() {
		super.onServerDetach();
		// Observer first, then adapter, reversing the registration order of bindViews.
		adapter.unregisterDataSetObserver(adapterObserver);
		adapter.detachAdapter();
	}
	@Override protected void onServerDestroy() {
		adapter.detach();
		// The reader is destroyed only here, with the server, not on detach.
		groupList.destroy();
	}
	@Override protected void onActivityReady() {}

	@Override protected int getLayoutId() { return R.layout.frag_contacts_select; }
	
	@Override
	public void onClick(View view) {
		if(view == selectButton) {
			Activity activity = getActivity();
			Intent intent = new Intent();
			intent.putExtra(playerIdsExtra, adapter.getSelectedIds());
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
		// Return finishes without setting a result, so the caller sees the cancelled result set
		// when the activity started.
		if(view == returnButton) {
			getActivity().finish();
		}
	}

}
