package com.zallevia.mpclient.activity.lobby;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotix.dominoes.MenuActivity;
import com.galvotix.host.GameServer;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.MPApplication;
import com.zallevia.mpclient.activity.login.Login;
import com.zallevia.mpclient.callback.ServerConnection;

import java.io.IOException;
import java.util.Arrays;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Steps of the multiplayer tests: the app's screens from the home menu to the Lobby. */
final class ClientSteps {
	static void waitUntil(BooleanSupplier done) {
		// The default wait is 15 seconds.
		waitUntil(15000, done);
	}

	static void waitUntil(long millis, BooleanSupplier done) {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean()) {
			// The condition is checked before each round. One that already holds returns at once,
			// without idling the looper.
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Runs the work posted to the main thread, such as UI updates from the connection,
			// before the next check.
			ShadowLooper.idleMainLooper();
			android.os.SystemClock.sleep(20);
		}
	}

	static boolean shown(Activity a, int id) {
		View v = a.findViewById(id);
		return v != null && v.isShown();
	}

	static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// A dismissed dialog can still be the latest one, so only a showing dialog counts. The
		// result is null otherwise.
		return d != null && d.isShowing() ? d : null;
	}

	/** The activity that the given one started, running. */
	static Activity next(Activity from) {
		// Peeking leaves the intent in place. The get below consumes it, so a later next() on the
		// same activity sees the following start.
		waitUntil(() -> Shadows.shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		try {
			// The activity is built with the started intent, so its extras reach it. setup() runs
			// it up to resumed.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static Login openLogin() {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(com.galvotix.dominoes.R.id.btn_multi).performClick();
		return (Login) next(menu);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The names shown in the lobby's player list. */
	static String players(Lobby lobby) {
		return players((ListView) lobby.findViewById(R.id.list));
	}

	/** The names shown in a list of players; an empty list's row has none. */
	static String players(ListView list) {
		StringBuilder names = new StringBuilder();
		// The adapter is checked on every round. With no adapter, the result is the empty string.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View name = list.getAdapter().getView(i, null, list).findViewById(R.id.name);
			// A row without a name view adds nothing. Names are joined by single spaces, so a name
			// that contains a space cannot be found by playerMenu's split.
			names.append(name != null ? ((TextView) name).getText() + " " : "");
		}
		return names.toString().trim();
	}

	/** The rows of the popup menu on screen: a popup list holds them in its container, a footer popup directly. */
	static ViewGroup popupRows() {
		ShadowLooper.idleMainLooper();
		View content = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		View container = content.findViewById(R.id.container);
		return (ViewGroup) (container != null ? container : content);
	}

	/** A click on a row of the popup menu on screen. */
	static void popupItem(int index) {
		popupRows().getChildAt(index).performClick();
	}

	/** A long press on the row of the list that shows the player, and a click on an item of the menu that it opens. */
	static void playerMenu(ListView list, String player, String item) {
		// The player must be shown. Otherwise row is -1.
		int row = Arrays.asList(players(list).split(" ")).indexOf(player);
		// The row index is passed as both position and id.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
		ViewGroup rows = popupRows();
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView label = (TextView) rows.getChildAt(i).findViewById(R.id.text);
			// There is no break: every row whose label matches is clicked.
			if (label != null && label.getText().toString().equals(item)) {
				rows.getChildAt(i).performClick();
			}
		}
	}

	/** The name in the lobby's two-player list that is not the app's own. */
	static String otherPlayer(Lobby lobby) {
		// This holds only with exactly two players: removing the app's own name leaves the
		// other's.
		return players(lobby).replace(lobby.server.getLocalName(), "").trim();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static Lobby enterLobby(Login login) {
		Lobby lobby = (Lobby) next(login);
		// The login finishes as soon as it starts the lobby.
		assertTrue(login.isFinishing());
		// The lobby opens the rate dialog first. Dismissing it keeps later dialog() checks to the
		// test's own dialogs.
		waitUntil(() -> dialog() instanceof RateAppDialog);
		dialog().findViewById(R.id.btn_negative).performClick(); // rate the app later
		return lobby;
	}

	/** Logs in as a guest from the login's select page and enters the lobby. */
	static Lobby guestLobby() {
		Login login = openLogin();
		waitUntil(() -> shown(login, R.id.btn_guest));
		login.findViewById(R.id.btn_guest).performClick();
		return enterLobby(login);
	}

	/** Ends the app's connection, so that it does not reconnect to the next test's server. */
	static void disconnect() {
		ServerConnection con = ((MPApplication) RuntimeEnvironment.getApplication()).getConnection();
		if (con != null) {
			con.shutdown();
		}
	}

	/** The server stand-in on the app's debug port (its server port plus 10), which the app is pointed at. */
	static GameServer server(int minVersion, Set<String> banned) throws IOException {
		// The constructor throws IOException if the server cannot be set up on 8011.
		GameServer server = new GameServer(8011, minVersion, banned);
		// commit() writes synchronously, so the app reads the local address and the debug port on
		// its next connect.
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs_mp", 0).edit().putBoolean("debug_adr", true)
				.putString("dbg_addr_cst", "127.0.0.1").putBoolean("debug_port", true).commit();
		return server;
	}
}
