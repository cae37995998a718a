/*
 * Drives the Login and Lobby activities under Robolectric against a GameServer that is started
 * fresh before each test and stopped after it. The statically imported ClientSteps helpers do the
 * typing, the waiting and the hand-off from one activity to the next. Each test clicks through the
 * screens as a user would, then waits for the server's replies to reach the screen, because the
 * socket traffic runs off the main thread. The server is built with a minimum app version and a
 * name set holding "mallory". The update test restarts it with a higher minimum before any screen
 * opens.
 */
package com.zallevia.mpclient.activity.lobby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zallevia.mpclient.activity.lobby.ClientSteps.*;

import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotix.host.GameServer;
import com.socket.client.base.SocketClient;
import com.zallevia.general.AppUtils;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.login.Login;

import java.net.URI;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** Login and the Lobby against the game server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class LoginLobbyTest {
	/**
	 * The running server: replaced by startServer(int) and stopped in stopServer.
	 */
	private GameServer server;

	@Before
	public void startServer() throws Exception {
		startServer(1);
	}

	private void startServer(int minVersion) throws Exception {
		if (server != null) {
			server.stop();
		}
		server = server(minVersion, Set.of("mallory"));
	}

	@After
	public void stopServer() throws Exception {
		// The app's connection is ended first, then the server it talks to.
		disconnect();
		server.stop();
	}

	/** Registers a new account from the login's select page and enters the lobby. */
	private static Lobby register(String name, String password) {
		Login login = openLogin();
		// The select page is ready only once its guest button shows; register is clicked after
		// that.
		waitUntil(() -> shown(login, R.id.btn_guest));
		login.findViewById(R.id.btn_register).performClick();
		// Runs the pending main-thread work so the register form exists before its fields are
		// typed into.
		ShadowLooper.idleMainLooper();
		type(login, R.id.edit_acc, name);
		type(login, R.id.edit_pass, password);
		type(login, R.id.edit_email, name + "@mail.example");
		login.findViewById(R.id.btn_continue).performClick();
		return enterLobby(login);
	}

	@Test
	public void registerLogOutAndLogInAgain() {
		Lobby lobby = register("alice", "secret");
		// Waits until alice is the only listed player and the count reads "1".
		waitUntil(() -> players(lobby).equals("alice") && text(lobby, R.id.txt_count).equals("1"));

		lobby.findViewById(R.id.lay_more).performClick();
		popupItem(4); // log out
		// Logging out from item 4 of the more menu starts a Login, which next returns, and
		// finishes the lobby.
		Login again = (Login) next(lobby);
		assertTrue(lobby.isFinishing());
		waitUntil(() -> shown(again, R.id.btn_guest));

		// This first click on the login button opens the login form; the click after typing
		// submits it.
		again.findViewById(R.id.btn_login).performClick();
		ShadowLooper.idleMainLooper();
		type(again, R.id.edit_acc, "alice");
		type(again, R.id.edit_pass, "wrong");
		again.findViewById(R.id.btn_login).performClick();
		// A wrong password brings up a BaseDialog with the wrong-login text; its positive button
		// closes it before the retry.
		waitUntil(() -> dialog() instanceof com.zallevia.mpclient.dialog.BaseDialog);
		assertEquals(again.getString(R.string.diag_login_fail_wrong_login), ((TextView) dialog().findViewById(R.id.text)).getText().toString());
		dialog().findViewById(R.id.btn_positive).performClick();
		type(again, R.id.edit_pass, "secret");
		again.findViewById(R.id.btn_login).performClick();
		Lobby back = (Lobby) next(again);
		waitUntil(() -> players(back).equals("alice"));
	}

	@Test
	public void lobbyListsTheRoomsPlayersAndThePickerMovesToAnotherRoom() throws Exception {
		Lobby lobby = guestLobby();
		// A guest's name starts with "Guest", and the guest lands in Room 1.
		waitUntil(() -> players(lobby).startsWith("Guest") && text(lobby, R.id.txt_room).equals("Room 1"));
		// the guest key is a whole md5 digest, two hex digits a byte
		assertEquals(32, lobby.getSharedPreferences("prefs_mp", 0).getString("auth_key", "").length());
		// Fixes AppUtils.md5 to a known lowercase hex digest, which the 32-character length check
		// above relies on.
		assertEquals("0cc175b9c0f1b6a831c399e269772661", AppUtils.md5("a"));
		// Kept to check, after the room change, that the guest is then alone.
		String me = players(lobby);

		// the status menu sends the new status, which the server hands back to every client
		ViewGroup header = (ViewGroup) lobby.findViewById(R.id.container_header_buttons);
		header.getChildAt(1).performClick();
		popupItem(1); // Away
		// Checked in the lobby's player cache, which holds the status the server sent back, rather
		// than on screen.
		waitUntil(() -> lobby.server.getPlayerCache().getStatus(lobby.server.getLocalGuid()) == com.zallevia.mpclient.Enums.PlayerStatus.AWAY);

		// a second client joins the same room
		SocketClient other = new SocketClient(new URI("http://127.0.0.1:8011")) {
			@Override
			public void onOpen() {
				send(new String[] { "glogin", "other-device" });
				send(new String[] { "room", "joindef" });
			}

			@Override
			public void onMessage(Object message) {
			}

			@Override
			public void onClose() {
			}
		};
		other.connect();
		// players joins names with spaces, so two parts plus a count of "2" mean the second client
		// is listed.
		waitUntil(() -> players(lobby).split(" ").length == 2 && text(lobby, R.id.txt_count).equals("2"));

		lobby.findViewById(R.id.txt_room).performClick();
		popupItem(1); // Room 2
		// After moving to Room 2 only the guest's own name is listed, since the other client
		// stayed behind.
		waitUntil(() -> text(lobby, R.id.txt_room).equals("Room 2") && players(lobby).equals(me));
		other.close();

		// Stopping the server under the lobby raises NetworkLostDialog; its positive button
		// finishes the lobby.
		server.stop();
		waitUntil(() -> dialog() instanceof NetworkLostDialog);
		assertEquals(lobby.getString(R.string.diag_network_lost_title), ((TextView) dialog().findViewById(R.id.title)).getText().toString());
		dialog().findViewById(R.id.btn_positive).performClick();
		assertTrue(lobby.isFinishing());
	}

	@Test
	public void anOlderAppIsAskedToUpdate() throws Exception {
		// With a minimum version of 2 the login opens on the new-version dialog; its negative
		// button finishes the login.
		startServer(2);
		Login login = openLogin();
		waitUntil(() -> dialog() instanceof com.zallevia.mpclient.dialog.BaseDialog);
		assertEquals(login.getString(R.string.mp_new_version), ((TextView) dialog().findViewById(R.id.text)).getText().toString());
		dialog().findViewById(R.id.btn_negative).performClick();
		assertTrue(login.isFinishing());
	}

	@Test
	public void aDroppedConnectionLogsInAgain() throws Exception {
		Lobby lobby = register("carol", "pw");
		waitUntil(() -> players(lobby).equals("carol"));
		long id = lobby.server.getLocalGuid();

		server.drop();
		waitUntil(() -> dialog() instanceof NetworkLostDialog);
		// A one-element array, so the reader thread of the anonymous client can store the status
		// the loop below reads.
		String[] status = new String[1];
		SocketClient asker = new SocketClient(new URI("http://127.0.0.1:8011")) {
			@Override
			public void onOpen() {
			}

			@Override
			public void onMessage(Object message) {
				String[] m = (String[]) message;
				// A status reply arrives as "p", "st", …, with the status in part 3.
				if (m[0].equals("p") && m[1].equals("st")) {
					status[0] = m[3];
				}
			}

			@Override
			public void onClose() {
			}
		};
		asker.connect();
		// Asks every 500 ms, for up to 15 s, for the status of the app's guid until it reads "0";
		// the assertion fails if it never does.
		long end = System.currentTimeMillis() + 15000;
		while (!"0".equals(status[0]) && System.currentTimeMillis() < end) {
			android.os.SystemClock.sleep(500);
			asker.send(new String[] { "p", "gstatus", "" + id });
		}
		asker.close();
		assertEquals("0", status[0]);
	}
}
