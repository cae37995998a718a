package com.zallevia.mpclient.activity.lobby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zallevia.mpclient.activity.lobby.ClientSteps.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotix.dominoes.DominoContext;
import com.galvotix.dominoes.DominoGameLauncher;
import com.galvotix.dominoes.gameview.GameActMP;
import com.galvotix.dominoes.net.GameServerConnection;
import com.galvotix.game.Bone;
import com.galvotix.game.BoneTree;
import com.galvotix.game.BoneTreeListener;
import com.galvotix.game.DominoGame;
import com.galvotix.game.GameStatus;
import com.galvotix.game.Placement;
import com.galvotix.game.Player;
import com.galvotix.game.ScoreEvent;
import com.galvotix.host.AppHost;
import com.galvotix.host.GameServer;
import com.zallevia.chart.ChartView;
import com.zallevia.mpclient.ChanJoinPkg;
import com.zallevia.mpclient.GameRoom;
import com.zallevia.mpclient.GameStartPkg2;
import com.zallevia.mpclient.ListEntryPkg3;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.profile.Profile;
import com.zallevia.mpclient.callback.ResultCallback;
import com.zallevia.mpclient.list.LinearList;
import com.zallevia.mpclient.mail.Mail;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Challenges and automatch between the app and a second client, and the game that they start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChallengeGameTest {
	private GameServer server;
	private Opponent other;

	/**
	 * The other player: the program's own connection, launcher and engine, joined as the app joins
	 * them; its moves go to the server as the game screen sends them.
	 */
	static class Opponent implements ResultCallback, BoneTreeListener {
		/**
		 * The server started in start() has to listen on this address.
		 */
		final GameServerConnection con = new GameServerConnection("127.0.0.1", 8011);
		final DominoContext app = new DominoContext();
		/**
		 * The activity is built but never set up; it serves only as the launcher's context.
		 */
		final Activity host = Robolectric.buildActivity(Host.class).get();
		/**
		 * These fields are written on the connection's thread and read by the test thread.
		 */
		volatile boolean accept = true, cancelled;
		volatile String said;
		volatile GameRoom room;
		volatile ChanJoinPkg privateChannel;
		volatile Mail mail;

		Opponent() {
			con.addResultListener(this);
			con.start();
		}

		/** Another player, connected and listed in the lobby room beside the players already there. */
		static Opponent joining(Lobby lobby) {
			int before = players(lobby).split(" ").length;
			Opponent other = new Opponent();
			waitUntil(() -> players(lobby).split(" ").length == before + 1);
			return other;
		}

		DominoGame game() {
			return app.getGame();
		}

		@Override
		public void onResult(Object o) {
			if (o instanceof String[]) {
				String[] m = (String[]) o;
				if (m[0].equals("vc")) {
					// The identity hash makes the guest names of the opponents differ, so each
					// shows up in the lobby as its own player.
					con.send(new String[] { "glogin", "opponent-" + System.identityHashCode(this) }); // a guest of its own
					con.send(new String[] { "room", "joindef" });
				} else if (m[0].equals("chal") && m[1].equals("req")) {
					if (accept) {
						con.acceptChallenge();
					} else {
						con.denyChallenge();
					}
				} else if (m[0].equals("chal") && m[1].equals("reqcancel")) {
					cancelled = true;
				} else if (m[0].equals("ch") && m[1].equals("msg")) {
					// The chat text is the sixth part of the message.
					said = m[5];
				}
			} else if (o instanceof ChanJoinPkg) {
				privateChannel = (ChanJoinPkg) o;
			} else if (o instanceof ListEntryPkg3 && ((ListEntryPkg3) o).entry instanceof GameRoom) {
				room = (GameRoom) ((ListEntryPkg3) o).entry;
			} else if (o instanceof ListEntryPkg3 && ((ListEntryPkg3) o).entry instanceof Mail) {
				mail = (Mail) ((ListEntryPkg3) o).entry;
			} else if (o instanceof GameStartPkg2) {
				new DominoGameLauncher().startGame(host, app, con, (GameStartPkg2) o, -1);
				// The listener can only be added after the launcher has created the game.
				game().addListener(this);
				con.getChatStore().joinChannel(con, ((GameStartPkg2) o).mChatChannel, "Game");
			}
		}

		@Override
		public void onBonePlayed(Player player, ScoreEvent event) {
			// Only this side's own moves go to the server; moves that came from the server are not
			// sent back.
			if (game().isControllable(player) && !event.timed) {
				con.send(event.toStringArray());
			}
		}

		@Override
		public void onTurnChanged(Player player) {
		}

		@Override
		public void onRoundWon(Player winner, int reason) {
		}

		@Override
		public void onBoneDrawn(Player player, Bone bone, boolean forced) {
		}

		@Override
		public void onDrawRequested(Player player, boolean forced) {
			if (game().isControllable(player)) {
				con.send(new String[] { "gmd" });
			}
		}

		@Override
		public void onRoundEnded(DominoGame game, Player winner, int reason) {
		}

		@Override
		public void onPassed(Player player) {
		}

		@Override
		public void onPlayerLeft(Player player) {
		}
	}

	/** Where the other player's launcher opens its game screen: it opens none, having no screen of its own. */
	public static class Host extends Activity {
		/**
		 * Swallowed, so the launcher's screen never starts.
		 */
		@Override
		public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		}
	}

	@Before
	public void start() throws Exception {
		server = server(1, Set.of());
	}

	@After
	public void stop() throws Exception {
		// The property is cleared so the limit does not carry over to other tests. The app
		// disconnects before the opponent and the server stop.
		System.clearProperty("scoreLimit");
		disconnect();
		if (other != null) {
			other.con.shutdown();
		}
		server.stop();
	}

	private Lobby lobbyWithOpponent() {
		Lobby lobby = guestLobby();
		other = Opponent.joining(lobby);
		return lobby;
	}

	private static DominoGame game() {
		return ((DominoContext) RuntimeEnvironment.getApplication()).getGame();
	}

	private static boolean running(DominoGame game) {
		return game != null && game.getStatus() == GameStatus.RUNNING && game.getCurrentPlayer() != null;
	}

	/** The bones on a board, as pips. */
	private static String board(DominoGame game) {
		StringBuilder s = new StringBuilder();
		for (BoneTree tree : game.getBoneTrees()) {
			if (tree != null) {
				s.append(tree.getRoot()).append(tree.getBones()).append(' ');
			}
		}
		return s.toString();
	}

	private final Map<DominoGame, String> acted = new HashMap<>();

	/**
	 * The local player's move when it has the turn, once for each board, hand and boneyard (again
	 * after two seconds, as the state is read while the game's thread changes it): a bone placed
	 * where the board places a drop, else a draw as the draw button asks for one.
	 */
	private void play(DominoGame g) {
		Player me = g.getLocalPlayer();
		// Dividing the time by 2000 makes a new key every two seconds. For example, 3999 ms and
		// 4000 ms fall in buckets 1 and 2, so the same state is tried again.
		String seen = board(g) + g.getBones(me).size() + " " + g.getBonesAvailable() + " " + System.currentTimeMillis() / 2000;
		if (g.getCurrentPlayer() != me || g.getStatus() != GameStatus.RUNNING || seen.equals(acted.get(g))) {
			return;
		}
		// The key is stored before queuing, so a move still waiting on the queue is not sent a
		// second time.
		acted.put(g, seen);
		for (Bone b : g.getBones(me)) {
			Placement[] at = g.getBonePositions(b);
			if (at.length > 0) {
				g.getQueue().queueBonePlacement(me, b, at[0]);
				return;
			}
		}
		if (g.canDraw(me)) {
			g.requestDraw(me.playerId, false);
		}
	}

	@Test
	public void aDeniedChallengeClosesTheDialogAndAnAcceptedOneStartsTheGameOnBothSides() {
		Lobby lobby = lobbyWithOpponent();
		String opponent = otherPlayer(lobby);

		// the other player challenges; the app shows who, and denies
		other.con.challengePlayer(lobby.server.getLocalGuid());
		waitUntil(() -> dialog() instanceof ChallengeDialog);
		assertTrue(((TextView) dialog().findViewById(R.id.text)).getText().toString().contains(opponent));
		dialog().findViewById(R.id.btn_negative).performClick();
		waitUntil(() -> other.cancelled);

		// a challenge from a third player names that player
		Opponent third = Opponent.joining(lobby);
		String thirdName = Arrays.stream(players(lobby).split(" "))
				.filter(name -> !name.equals(opponent) && !name.equals(lobby.server.getLocalName())).findFirst().get();
		third.con.challengePlayer(lobby.server.getLocalGuid());
		waitUntil(() -> dialog() instanceof ChallengeDialog);
		assertTrue(((TextView) dialog().findViewById(R.id.text)).getText().toString().contains(thirdName));
		dialog().findViewById(R.id.btn_negative).performClick();
		waitUntil(() -> third.cancelled);
		third.con.shutdown();
		waitUntil(() -> players(lobby).split(" ").length == 2);

		// a tap on the other player's row challenges it and waits for the answer; a deny closes the wait
		ListView list = (ListView) lobby.findViewById(R.id.list);
		// Rows follow the order of players(), and only two players are left.
		int row = players(lobby).startsWith(opponent) ? 0 : 1;
		other.accept = false;
		list.performItemClick(list.getChildAt(row), row, row);
		assertTrue(dialog() instanceof ChallengeOutDialog);
		// The deny closes the waiting dialog.
		waitUntil(() -> dialog() == null);
		other.accept = true;
		list.performItemClick(list.getChildAt(row), row, row);
		assertTrue(dialog() instanceof ChallengeOutDialog);
		GameActMP screen = (GameActMP) next(lobby);
		waitUntil(10000, () -> running(game()) && running(other.game()));
		assertTrue(!(dialog() instanceof ChallengeOutDialog));

		// the app places a bone when its turn comes, and the other board shows it
		DominoGame mine = game(), theirs = other.game();
		// The opponent moves until the app has the turn.
		waitUntil(() -> {
			play(theirs);
			return mine.isCurrentControllable();
		});
		play(mine);
		// Seven dealt minus one placed leaves six, and both boards must then match.
		waitUntil(() -> mine.getBones(mine.getLocalPlayer()).size() == 6 && board(theirs).equals(board(mine)));

		// the board's chat button opens the chat line, whose text goes to the game's channel
		screen.refresh();
		ShadowLooper.idleMainLooper();
		((EditText) screen.findViewById(com.galvotix.dominoes.R.id.edit)).setText("good luck");
		screen.findViewById(com.galvotix.dominoes.R.id.btn_send).performClick();
		waitUntil(() -> "good luck".equals(other.said));
		screen.finish();
	}

	@Test
	public void aHeldPlayerRowOpensItsMenuWithoutAChallengeAndAHeldMenuRowPicksNothing() {
		Lobby lobby = lobbyWithOpponent();
		ListView list = (ListView) lobby.findViewById(R.id.list);
		int row = players(lobby).startsWith(otherPlayer(lobby)) ? 0 : 1;
		AppHost.hold(list.getChildAt(row));
		assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertTrue(!(dialog() instanceof ChallengeOutDialog));

		AppHost.hold(popupRows().getChildAt(0));
		assertEquals(null, Shadows.shadowOf(lobby).peekNextStartedActivity());
	}

	@Test
	public void automatchPairsTheTwoAndBothBoardsAgreeThroughDrawsAndRoundsToTheGamesEnd() {
		// Cleared in stop().
		System.setProperty("scoreLimit", "30");
		Lobby lobby = lobbyWithOpponent();
		String me = lobby.server.getLocalName();
		lobby.findViewById(R.id.btn_automatch).performClick();
		assertTrue(dialog() instanceof AutomatchDialog);
		// The second client enters automatch by joining announcements.
		other.con.joinAnnouncements();
		GameActMP screen = (GameActMP) next(lobby);
		assertTrue(!(dialog() instanceof AutomatchDialog));
		DominoGame mine = game();
		waitUntil(() -> other.game() != null);
		DominoGame theirs = other.game();

		// with no bone to place a player draws, as the draw button asks the server to
		waitUntil(180000, () -> {
			// Scores are compared only between rounds, when both boards report the same status
			// that is not running.
			if (mine.getStatus() != GameStatus.RUNNING && mine.getStatus() == theirs.getStatus()) {
				// each round is scored alike on both boards
				for (Player p : mine.getPlayers()) {
					assertEquals(p.getPoints(), theirs.getPlayerById(p.playerId).getPoints());
				}
			}
			play(mine);
			play(theirs);
			return mine.getStatus() == GameStatus.ENDED && theirs.getStatus() == GameStatus.ENDED;
		});
		waitUntil(() -> dialog() != null && dialog().getClass().getSimpleName().equals("RoundEndDialog"));
		assertEquals(mine.getLastWinner().playerId, theirs.getLastWinner().playerId);
		assertTrue(mine.getLastWinner().getPoints() >= 30);
		// the server ends the game, and the app is back in the lobby's list
		waitUntil(() -> players(lobby).contains(me));
		screen.finish();

		// the winner's profile counts the game and lists it with its result
		Profile.start(lobby, mine.getLastWinner().playerId);
		Profile profile = (Profile) next(lobby);
		LinearList games = (LinearList) profile.findViewById(R.id.list);
		// One won game out of one gives 100%. Only a row with txt_info is a game row.
		waitUntil(() -> text(profile, R.id.txt_profile_win).equals("100%") && games.getChildCount() == 1
				&& games.getChildAt(0).findViewById(R.id.txt_info) != null); // the game's row, not the empty one
		assertEquals("1", text(profile, R.id.txt_profile_played));
		assertTrue(((TextView) games.getChildAt(0).findViewById(R.id.txt_info)).getText().toString().endsWith("Won (+10)"));
		// the week's chart ends at the rating that the win brought
		ChartView chart = (ChartView) profile.findViewById(R.id.chart_profile);
		// The rating maximum of 1010 is the +10 of the win on top of 1000.
		waitUntil(() -> chart.getChartValueHolder().getMaxY() == 1010);
	}

	@Test
	public void leavingTheGameEndsItForTheOtherPlayer() {
		Lobby lobby = lobbyWithOpponent();
		String me = lobby.server.getLocalName();
		other.con.challengePlayer(lobby.server.getLocalGuid());
		waitUntil(() -> dialog() instanceof ChallengeDialog);
		dialog().findViewById(R.id.btn_positive).performClick();
		GameActMP screen = (GameActMP) next(lobby);
		waitUntil(10000, () -> running(game()) && running(other.game()));
		// While in a game the app is not listed in the lobby.
		waitUntil(() -> !players(lobby).contains(me));

		// Both halves of the key press are sent before the leave dialog is used.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		dialog().findViewById(R.id.btn_positive).performClick(); // leave
		assertTrue(screen.isFinishing());
		DominoGame theirs = other.game();
		// The player who stays wins.
		waitUntil(() -> theirs.getStatus() == GameStatus.ENDED && theirs.getLastWinner() == theirs.getLocalPlayer());
		// back in the lobby's list once the server says the game is over for the app
		waitUntil(() -> players(lobby).contains(me));
	}

	@Test
	public void aLostConnectionShowsTheReconnectDialogUntilTheGameIsResumed() throws Exception {
		Lobby lobby = lobbyWithOpponent();
		lobby.findViewById(R.id.btn_automatch).performClick();
		other.con.joinAnnouncements();
		GameActMP screen = (GameActMP) next(lobby);
		waitUntil(10000, () -> running(game()) && running(other.game()));

		server.drop();
		String title = screen.getString(com.galvotix.dominoes.R.string.diag_con_reconnect_title);
		Dialog[] reconnect = new Dialog[1];
		waitUntil(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				TextView shown = d.isShowing() ? (TextView) d.findViewById(R.id.title) : null;
				// A dialog is matched by its title, and once found it is kept.
				reconnect[0] = shown != null && shown.getText().toString().equals(title) ? d : reconnect[0];
			}
			return reconnect[0] != null;
		});
		// the client connects and logs in again by itself, and the server gives it back its seat
		waitUntil(20000, () -> !reconnect[0].isShowing());
		assertTrue(running(game()) && !screen.isFinishing());
		screen.finish();
	}
}
