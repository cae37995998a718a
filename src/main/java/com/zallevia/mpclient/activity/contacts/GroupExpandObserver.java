/*
 * Re-expands every group after each adapter change, so new or refreshed groups never appear
 * collapsed in the contact picker.
 */
package com.zallevia.mpclient.activity.contacts;

import android.database.DataSetObserver;

class GroupExpandObserver extends DataSetObserver {
	final ContactsSelectFragment fragment;
	GroupExpandObserver(ContactsSelectFragment fragment) {
		this.fragment = fragment;
	}
	@Override public void onChanged() {
		super.onChanged();

		int groupCount = fragment.adapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) fragment.expandableList.expandGroup(i);	
	}
}
