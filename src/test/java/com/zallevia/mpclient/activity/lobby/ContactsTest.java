/*
 * Drives the contacts screens through the app's own views, with the inherited lobby and second
 * client. Each test reaches Contacts from the lobby's "more" popup, or builds the selection screen
 * directly. The buddy and ignore lists fill from the server, so every check waits on the list's
 * shown names instead of asserting them at once.
 */
package com.zallevia.mpclient.activity.lobby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static com.zallevia.mpclient.activity.lobby.ClientSteps.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.TextInputAct;
import com.zallevia.mpclient.activity.contacts.Contacts;
import com.zallevia.mpclient.activity.contacts.ContactsSelect;
import com.zallevia.mpclient.activity.contacts.ContactsSelectFragment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Buddies, the ignore list and the contacts selection against the server stand-in, with a second client online. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends OtherPlayerTest {
	/**
	 * Opens the lobby's "more" popup, taps its third row and returns the Contacts activity that
	 * the lobby started.
	 */
	private Contacts contacts() {
		lobby.findViewById(R.id.lay_more).performClick();
		// The index is positional: if the popup's row order changes, this opens another screen.
		popupItem(2); // contacts
		return (Contacts) next(lobby);
	}

	@Test
	public void aBuddyAddedByNameIsListedOnlineChallengedAndRemoved() {
		Contacts contacts = contacts();
		contacts.findViewById(R.id.btn_add).performClick();
		TextInputAct input = (TextInputAct) next(contacts);
		type(input, R.id.edit, otherPlayer(lobby));
		input.findViewById(R.id.btn_submit).performClick();
		// Robolectric does not pass a result back by itself, so the pending request intent is
		// handed to Contacts along with the input screen's result code and intent, as if the name
		// dialog had returned.
		Shadows.shadowOf(contacts).receiveResult(Shadows.shadowOf(contacts).getNextStartedActivityForResult().intent,
				Shadows.shadowOf(input).getResultCode(), Shadows.shadowOf(input).getResultIntent());
		ListView buddies = (ListView) contacts.findViewById(R.id.list);
		// players() joins the row names with spaces, so equality means the added player is the
		// only buddy listed.
		waitUntil(() -> players(buddies).equals(otherPlayer(lobby)));
		waitUntil(() -> "READY".contentEquals(((TextView) buddies.getAdapter().getView(0, null, buddies).findViewById(R.id.status)).getText()));

		// a tap challenges the buddy; the buddy's deny closes the wait dialog
		other.accept = false;
		buddies.performItemClick(buddies.getChildAt(0), 0, 0);
		// Waits first for the dialog to appear; waiting only for null could pass before it was
		// ever shown.
		waitUntil(() -> dialog() != null);
		waitUntil(() -> dialog() == null);

		playerMenu(buddies, otherPlayer(lobby), contacts.getString(R.string.remove_buddy));
		waitUntil(() -> players(buddies).isEmpty());
	}

	@Test
	public void aPlayerIgnoredFromTheLobbyShowsOnTheIgnorePageAndIsRemovedThere() {
		// The player is ignored from the lobby before Contacts opens, so the ignore page loads
		// with that player already on it.
		playerMenu((ListView) lobby.findViewById(R.id.list), otherPlayer(lobby), lobby.getString(R.string.ignore));
		Contacts contacts = contacts();
		contacts.findViewById(R.id.btn_frag).performClick();
		popupItem(1); // Ignored
		// Runs the pending page switch before the list is looked up by its id.
		ShadowLooper.idleMainLooper();
		ListView ignored = (ListView) contacts.findViewById(R.id.list);
		waitUntil(() -> players(ignored).equals(otherPlayer(lobby)));

		// The long press opens a dialog whose first list item removes the entry.
		ignored.getOnItemLongClickListener().onItemLongClick(ignored, ignored.getChildAt(0), 0, 0);
		AlertDialog remove = (AlertDialog) dialog();
		remove.getListView().performItemClick(null, 0, 0);
		waitUntil(() -> players(ignored).isEmpty());
	}

	@Test
	public void theSelectionReturnsTheCheckedBuddysId() {
		// Adding the player as a buddy gives the selection screen exactly one row to check.
		playerMenu((ListView) lobby.findViewById(R.id.list), otherPlayer(lobby), lobby.getString(R.string.add_buddy));
		ContactsSelect select = Robolectric.buildActivity(ContactsSelect.class).setup().get();
		waitUntil(() -> select.findViewById(R.id.check) != null);
		select.findViewById(R.id.check).performClick();
		select.findViewById(R.id.btn_select).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(select).getResultCode());
		Intent result = Shadows.shadowOf(select).getResultIntent();
		// The result must hold only the second client's id, as a long array.
		assertArrayEquals(new long[] { other.con.getLocalGuid() }, result.getLongArrayExtra(ContactsSelectFragment.playerIdsExtra));
	}
}
