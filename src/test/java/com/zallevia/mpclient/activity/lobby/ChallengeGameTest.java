package com.zallevia.mpclient.activity.lobby;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zallevia.mpclient.activity.lobby.ClientSteps.*;

import android.app.Activity;
import android.view.KeyEvent;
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
import com.galvotix.game.ai.NormalBot;
import com.galvotix.host.GameServer;
import com.zallevia.mpclient.GameStartPkg2;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.callback.ResultCallback;

import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Challenges and automatch between the app and a second client, and the game that they start. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeGameTest {
	private GameServer server;
	private Opponent other;

	/**
	 * The other player: the program's own connection, launcher and engine, joined as the app joins
	 * them; the engine's bot makes its moves, which go to the server as the game screen sends them.
	 */
	static class Opponent implements ResultCallback, BoneTreeListener {
		final GameServerConnection con = new GameServerConnection("127.0.0.1", 8011);
		final DominoContext app = new DominoContext();
		final Activity host = Robolectric.buildActivity(Activity.class).get();
		volatile boolean accept = true, cancelled;

		Opponent() {
			con.addChatListener(this);
			con.start();
		}

		DominoGame game() {
			return app.getGame();
		}

		@Override
		public void onResult(Object o) {
			if (o instanceof String[]) {
				String[] m = (String[]) o;
				if (m[0].equals("vc")) {
					con.send(new String[] { "glogin", "opponent-device" });
					con.send(new String[] { "room", "joindef" });
				} else if (m[0].equals("chal") && m[1].equals("req")) {
					if (accept) {
						con.acceptChallenge();
					} else {
						con.denyChallenge();
					}
				} else if (m[0].equals("chal") && m[1].equals("reqcancel")) {
					cancelled = true;
				}
			} else if (o instanceof GameStartPkg2) {
				new DominoGameLauncher().startGame(host, app, con, (GameStartPkg2) o, -1);
				Player me = game().getLocalPlayer();
				me.setStrategy(new NormalBot(me));
				game().addListener(this);
			}
		}

		@Override
		public void onScoreUpdated(Player player, ScoreEvent event) {
			if (game().isControllable(player) && !event.finished) {
				con.send(event.toStringArray());
			}
		}

		@Override
		public void onBoneSelected(Player player) {
		}

		@Override
		public void onBonePlayed(Player player, int value) {
		}

		@Override
		public void onBoneAttached(Player player, Bone bone, boolean flag) {
		}

		@Override
		public void onBoneFlipped(Player player, boolean flag) {
		}

		@Override
		public void onBoneDrawn(DominoGame game, Player player, int value) {
		}

		@Override
		public void onBoneBlocked(Player player) {
		}

		@Override
		public void onBoneRejected(Player player) {
		}
	}

	@Before
	public void start() throws Exception {
		server = new GameServer(8011, 1, Set.of());
		RuntimeEnvironment.getApplication().getSharedPreferences("prefs_mp", 0).edit().putBoolean("debug_adr", true)
				.putString("dbg_addr_cst", "127.0.0.1").putBoolean("debug_port", true).commit();
	}

	@After
	public void stop() throws Exception {
		System.clearProperty("dominoType");
		if (other != null) {
			other.con.shutdown();
		}
		server.stop();
	}

	private Lobby lobbyWithOpponent() {
		Lobby lobby = guestLobby();
		other = new Opponent();
		waitUntil(() -> players(lobby).split(" ").length == 2);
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

	@Test
	public void aDeniedChallengeClosesTheDialogAndAnAcceptedOneStartsTheGameOnBothSides() {
		Lobby lobby = lobbyWithOpponent();
		String opponent = players(lobby).replace(lobby.server.getLocalName(), "").trim();

		// the other player challenges; the app shows who, and denies
		other.con.challengePlayer(lobby.server.getLocalGuid());
		waitUntil(() -> dialog() instanceof ChallengeDialog);
		assertTrue(((TextView) dialog().findViewById(R.id.text)).getText().toString().contains(opponent));
		dialog().findViewById(R.id.btn_negative).performClick();
		waitUntil(() -> other.cancelled);

		// a tap on the other player's row challenges it and waits for the answer
		ListView list = (ListView) lobby.findViewById(R.id.list);
		int row = players(lobby).startsWith(opponent) ? 0 : 1;
		list.performItemClick(list.getChildAt(row), row, row);
		assertTrue(dialog() instanceof ChallengeOutDialog);
		GameActMP screen = (GameActMP) next(lobby);
		waitUntil(10000, () -> running(game()) && running(other.game()));
		assertTrue(!(dialog() instanceof ChallengeOutDialog));

		// the app places a bone when its turn comes, as the board does on a drop, and the other board shows it
		DominoGame mine = game();
		waitUntil(15000, () -> mine.isCurrentControllable());
		String played = null;
		for (Bone b : mine.getBones(mine.getLocalPlayer())) {
			Placement[] at = mine.getBonePositions(b);
			if (played == null && at.length > 0) {
				played = b.toString();
				mine.getQueue().queueBonePlacement(mine.getLocalPlayer(), b, at[0]);
			}
		}
		String bone = played;
		waitUntil(() -> board(other.game()).contains(bone) && board(other.game()).equals(board(mine)));
		screen.finish();
	}

	@Test
	public void automatchPairsTheTwoAndARoundIsPlayedToItsEndOnBothSides() {
		System.setProperty("dominoType", "1"); // block: a round without draws
		Lobby lobby = lobbyWithOpponent();
		lobby.findViewById(R.id.btn_automatch).performClick();
		assertTrue(dialog() instanceof AutomatchDialog);
		other.con.joinAnnouncements();
		GameActMP screen = (GameActMP) next(lobby);
		DominoGame mine = game();
		// the engine's bot plays for the app too, through the same game screen
		mine.getLocalPlayer().setStrategy(new NormalBot(mine.getLocalPlayer()));
		assertTrue(!(dialog() instanceof AutomatchDialog));

		waitUntil(90000, () -> dialog() != null && dialog().getClass().getSimpleName().equals("RoundEndDialog"));
		DominoGame theirs = other.game();
		waitUntil(() -> theirs.getStatus() == mine.getStatus());
		assertTrue(mine.getStatus() == GameStatus.ROUND_ENDED || mine.getStatus() == GameStatus.ENDED);
		int[] scores = new int[2], theirScores = new int[2];
		for (int i = 0; i < 2; i++) {
			scores[i] = mine.getPlayers()[i].getPoints();
			theirScores[i] = theirs.getPlayerById(mine.getPlayers()[i].playerId).getPoints();
		}
		assertArrayEquals(scores, theirScores);
		assertEquals(board(mine), board(theirs));
		screen.finish();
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
		waitUntil(() -> !players(lobby).contains(me));

		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		dialog().findViewById(R.id.btn_positive).performClick(); // leave
		assertTrue(screen.isFinishing());
		DominoGame theirs = other.game();
		waitUntil(() -> theirs.getStatus() == GameStatus.ENDED && theirs.getLastWinner() == theirs.getLocalPlayer());
		// back in the lobby's list once the server says the game is over for the app
		waitUntil(() -> players(lobby).contains(me));
	}
}
