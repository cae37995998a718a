/*
 * Long-pressing an ignored player opens a dialog with a single Remove item, whose click is handled
 * by IgnoreRemoveListener with that player's info.
 */
package com.zallevia.mpclient.activity.contacts;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.zallevia.mpclient.PlayerInfo;

class IgnoreLongClickListener implements AdapterView.OnItemLongClickListener {
	final IgnoreListFragment fragment;
	IgnoreLongClickListener(IgnoreListFragment fragment) {
		this.fragment = fragment;
	}
	@Override public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		final PlayerInfo info = (PlayerInfo)fragment.ignoreAdapter.getEntry(position);
		if(info != null) {
			CharSequence[] items = { "Remove" };
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
			builder.setTitle("Pick an action");
			builder.setItems(items, new IgnoreRemoveListener(this, info));
			AlertDialog alert = builder.create();
			alert.show();
		}
		// Returns false even when the dialog opened, so the long press is not marked as consumed.
		return false;
	}
}
