/*
 * Tests the mail screens between the app's guest and a second client. From OtherPlayerTest each
 * test inherits a fresh server, the guest's lobby and an Opponent already in the room. Mail from
 * the opponent is sent as raw "mail" lines on its connection. Mail from the app goes through the
 * editor, and the opponent's own folder query fetches it back. Checks read the rows' message texts
 * out of the ListViews once the server's replies have been drawn.
 */
package com.zallevia.mpclient.activity.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.zallevia.mpclient.activity.lobby.ClientSteps.*;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.mail.MailEditorActivity;
import com.zallevia.mpclient.activity.mail.MailFolderActivity;
import com.zallevia.mpclient.activity.mail.MailThreadActivity;
import com.zallevia.mpclient.activity.profile.Profile;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** Mail between the app and a second client through the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MailTest extends OtherPlayerTest {

	private void mailFromOther(String text) {
		// Sends, as the opponent, a new mail addressed to the app's own guid.
		other.con.send(new String[] { "mail", "send", "new", "" + lobby.server.getLocalGuid(), text });
	}

	/** The texts of the list's rows. */
	private static String texts(ListView list) {
		// Each row's message followed by ";", with rows lacking a message view adding nothing: two
		// rows give "second;first;", an empty list "".
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View text = list.getChildAt(i).findViewById(R.id.txt_message);
			texts.append(text != null ? ((TextView) text).getText() + ";" : "");
		}
		return texts.toString();
	}

	private static void idle() {
		// Runs pending main-thread work, so a checkbox click has updated the footer before it is
		// asserted.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void aMailWrittenFromAProfileReachesThePlayerAndAnEmptyOneIsNotSent() {
		playerMenu((ListView) lobby.findViewById(R.id.list), otherPlayer(lobby), lobby.getString(R.string.profile));
		Profile profile = (Profile) next(lobby);
		profile.findViewById(R.id.slot).performClick();
		MailEditorActivity editor = (MailEditorActivity) next(profile);
		// Sending with nothing typed brings up no dialog.
		editor.findViewById(R.id.btn_send).performClick();
		assertNull(dialog());

		type(editor, R.id.edit, "see you at the table");
		editor.findViewById(R.id.btn_send).performClick();
		// The editor finishes once the mail is sent; the opponent then asks for folder 1, and
		// other.mail is set when the reply arrives.
		waitUntil(editor::isFinishing);
		other.con.send(new String[] { "mail", "folder", "1" });
		waitUntil(() -> other.mail != null);
		assertEquals("see you at the table", other.mail.mMessage);
		// The mail carries the app player's local name as its sender.
		assertEquals(lobby.server.getLocalName(), other.mail.mPlayerName);
	}

	@Test
	public void aNewMailIsNoticedInTheLobbyReadInItsThreadAndAnsweredThere() {
		mailFromOther("hello there");
		// A new mail raises a popup in the lobby; its item 0 opens the folder.
		waitUntil(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		popupItem(0); // the new-mail notice
		MailFolderActivity folder = (MailFolderActivity) next(lobby);
		ListView mails = (ListView) folder.findViewById(R.id.list);
		waitUntil(() -> texts(mails).equals("hello there;"));

		mails.getChildAt(0).performClick();
		MailThreadActivity thread = (MailThreadActivity) next(folder);
		ListView threadMails = (ListView) thread.findViewById(R.id.list);
		waitUntil(() -> texts(threadMails).equals("hello there;"));

		// the answer joins the thread: the folder still holds one thread, now ending with it
		thread.findViewById(R.id.btn_respond).performClick();
		// Respond opens an editor from the thread; the folder list opened earlier is then checked
		// for the answer.
		MailEditorActivity editor = (MailEditorActivity) next(thread);
		type(editor, R.id.edit, "hi back");
		editor.findViewById(R.id.btn_send).performClick();
		waitUntil(editor::isFinishing);
		waitUntil(() -> texts(mails).equals("hi back;"));
	}

	@Test
	public void checkedMailsAreDeletedOrMarkedAsSpamFromTheFooter() {
		mailFromOther("first");
		mailFromOther("second");
		// The folder is built directly here, not opened through the lobby's notice.
		MailFolderActivity folder = Robolectric.buildActivity(MailFolderActivity.class).setup().get();
		ListView mails = (ListView) folder.findViewById(R.id.list);
		// The newest mail comes first.
		waitUntil(() -> texts(mails).equals("second;first;"));
		View footer = folder.findViewById(R.id.footer);

		// Checking row 1, "first", and deleting it removes that mail; with nothing checked the
		// footer is hidden.
		mails.getChildAt(1).findViewById(R.id.cb_select).performClick();
		idle();
		folder.findViewById(R.id.btn_delete).performClick();
		waitUntil(() -> texts(mails).equals("second;"));
		assertEquals(View.GONE, footer.getVisibility());

		// spam deletes too, and leaves nothing checked
		mails.getChildAt(0).findViewById(R.id.cb_select).performClick();
		idle();
		// The footer shows while any row is checked.
		assertEquals(View.VISIBLE, footer.getVisibility());
		folder.findViewById(R.id.btn_spam).performClick();
		waitUntil(() -> texts(mails).isEmpty());
		assertEquals(View.GONE, footer.getVisibility());
	}
}
