/*
 * Footer menu for Contacts: a picked entry becomes the switch button's label and its position
 * selects the fragment, so entries must follow registration order, buddies first.
 */
package com.zallevia.mpclient.activity.contacts;

import android.app.Activity;

import com.zallevia.mpclient.activity.FooterPopup;

class ContactsPopup extends FooterPopup {
	final Contacts contacts;
	ContactsPopup(Contacts contacts, Activity activity, int items, int width) {
		super(activity, items, width);
		this.contacts = contacts;
	}
	@Override public void onItemSelected(int position, String item) {
		contacts.switchButton.setText(item);
		contacts.pager.show(position);
	}
}
