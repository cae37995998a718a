/*
 * Tests the profile screens, the name change, the picture picker and the player stats. Each test
 * starts from OtherPlayerTest's fresh server, guest lobby and joined opponent. The tests reach
 * each screen through the lobby's player menu or its popup menus and pick up the started activity
 * with next. They then wait for the server's data to appear. The opponent's connection sets data
 * on the server directly, such as its description, so the app's profile has something to fetch.
 */
package com.zallevia.mpclient.activity.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zallevia.mpclient.activity.lobby.ClientSteps.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevia.general.TimeFormat;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.highscore.HighscoreOnlineAct;
import com.zallevia.mpclient.activity.profile.AvatarAct;
import com.zallevia.mpclient.activity.profile.NameAct;
import com.zallevia.mpclient.activity.profile.Profile;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Profiles, the name change and the player stats against the server stand-in, with a second client online. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends OtherPlayerTest {

	@Test
	public void aPlayersProfileShowsWhatTheServerHoldsForThem() {
		// The opponent stores its description on the server; the app's profile of it waits until
		// it shows.
		other.con.setDescription("I like dominoes");
		playerMenu((ListView) lobby.findViewById(R.id.list), otherPlayer(lobby), lobby.getString(R.string.profile));
		Profile profile = (Profile) next(lobby);
		waitUntil(() -> text(profile, R.id.txt_descr).equals("I like dominoes"));
		assertEquals(otherPlayer(lobby), text(profile, R.id.txt_name));
		// A player who has just joined shows 0 games played, READY as status and today's formatted
		// date at the start of the joined text.
		assertEquals("0", text(profile, R.id.txt_profile_played));
		assertEquals("READY", text(profile, R.id.txt_profile_status));
		assertTrue(text(profile, R.id.txt_profile_joined).startsWith(TimeFormat.formatDate(System.currentTimeMillis())));
	}

	@Test
	public void aNameChangeShowsInTheLobbyHeaderAndARefusedNameShowsWhy() {
		// Tapping the lobby's own name opens the player's own profile; item 0 of its more menu
		// opens the name screen.
		lobby.findViewById(R.id.lay_name).performClick();
		Profile own = (Profile) next(lobby);
		own.findViewById(R.id.lay_more).performClick();
		popupItem(0); // change name
		NameAct name = (NameAct) next(own);
		// Each refused name is paired with the simple class name of the dialog expected: a name
		// already taken, a banned word and one too long.
		String[][] refused = { { otherPlayer(lobby), "ExistingNameDialog" }, { "Sexy", "BannedNameDialog" },
				{ "AVeryLongNameIndeed", "TooLongNameDialog" } };
		for (String[] tried : refused) {
			type(name, R.id.edit, tried[0]);
			name.findViewById(R.id.btn_submit).performClick();
			waitUntil(() -> dialog() != null && dialog().getClass().getSimpleName().equals(tried[1]));
			// Each dialog is closed before the next name is tried.
			dialog().dismiss();
		}
		type(name, R.id.edit, "Renamed");
		name.findViewById(R.id.btn_submit).performClick();
		waitUntil(name::isFinishing);
		waitUntil(() -> text(lobby, R.id.txt_name).equals("Renamed"));
		// the row on screen in the lobby's list follows the new name too
		ListView list = (ListView) lobby.findViewById(R.id.list);
		// Looks at every row on screen and is true once any of them shows the new name.
		waitUntil(() -> {
			boolean shown = false;
			for (int i = 0; i < list.getChildCount(); i++) {
				shown |= ((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().equals("Renamed");
			}
			return shown;
		});
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPickedFileThatIsNoPictureIsRefusedWithAMessage() throws Exception {
		lobby.findViewById(R.id.lay_name).performClick();
		Profile own = (Profile) next(lobby);
		own.findViewById(R.id.lay_more).performClick();
		popupItem(2); // change picture
		AvatarAct avatar = (AvatarAct) next(own);
		avatar.findViewById(R.id.btn).performClick();
		// The terms dialog comes first; after accepting, the picker's intent is answered with the
		// URI of a text file.
		dialog().findViewById(R.id.btn_positive).performClick(); // accept the terms
		Intent picker = Shadows.shadowOf(avatar).getNextStartedActivityForResult().intent;
		File notes = File.createTempFile("notes", ".txt");
		Files.writeString(notes.toPath(), "no picture here");
		Shadows.shadowOf(avatar).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
		assertEquals("Could not open image.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theStatsListTheServersPlayersWithTheirMenus() {
		lobby.findViewById(R.id.lay_more).performClick();
		popupItem(1); // player stats
		HighscoreOnlineAct stats = (HighscoreOnlineAct) next(lobby);
		ListView list = (ListView) stats.findViewById(R.id.list);
		// Two names: the guest and the opponent.
		waitUntil(() -> players(list).split(" ").length == 2);
		assertTrue(players(list).contains(otherPlayer(lobby)));
		// Private chat from the opponent's menu in the stats list starts an activity, which next
		// picks up.
		playerMenu(list, otherPlayer(lobby), stats.getString(R.string.private_chat));
		next(stats);
	}
}
