/*
 * Consumes every group header click by returning true, so the user cannot collapse the groups that
 * GroupExpandObserver keeps expanded.
 */
package com.zallevia.mpclient.activity.contacts;

import android.view.View;
import android.widget.ExpandableListView;

class NoopGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final ContactsSelectFragment fragment;
	NoopGroupClickListener(ContactsSelectFragment fragment) {
		this.fragment = fragment;
	}
	@Override public boolean onGroupClick(ExpandableListView adapterView, View view, int position, long id) {
		return true;
	}
}
