/*
 * Tests the game engine without a screen. Each game runs a queue thread that applies the statuses,
 * placements, draws and leaves that the test queues, and it reports to listeners. The Recorder
 * writes each report as a string. Most tests build a known position with status(), which sets both
 * hands and an optional root bone. They then queue moves and poll with waitFor until the recorded
 * events or the game state show the result. They stop the queue in a finally block.
 */
package com.galvotix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvotix.game.ai.NormalBot;
import com.galvotix.lib.DominoGameStatusPkg;
import com.zallevia.mpclient.GameType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Whole games and rounds through the queue thread, the bots and the listeners. */
@RunWith(RobolectricTestRunner.class)
public class DominoGameTest {

	/** Keeps what the game told its listeners, in order. */
	static class Recorder implements BoneTreeListener, ScoreListener {
		/**
		 * The game's thread adds events while the test thread reads them, so the list is a
		 * CopyOnWriteArrayList.
		 */
		final List<String> events = new CopyOnWriteArrayList<>();

		public void onTurnChanged(Player p) {}
		public void onRoundWon(Player p, int reason) { events.add("round " + p.playerName + " " + reason); }
		/**
		 * Only draws with forced set to false are recorded as "draw <name>".
		 */
		public void onBoneDrawn(Player p, Bone b, boolean forced) { if (!forced) events.add("draw " + p.playerName); }
		public void onBonePlayed(Player p, ScoreEvent e) { events.add("place " + p.playerName); }
		public void onDrawRequested(Player p, boolean active) {}
		/**
		 * Records the status and the reason, for example "ENDED 2", so has("ENDED") finds the end
		 * of a game.
		 */
		public void onRoundEnded(DominoGame g, Player p, int reason) { events.add(g.getStatus() + " " + reason); }
		public void onPassed(Player p) { events.add("pass " + p.playerName); }
		public void onPlayerLeft(Player p) {}
		public void onScoreAwarded(Player p, int points) { events.add("score " + p.playerName + " " + points); }

		boolean has(String prefix) {
			for (String e : events) if (e.startsWith(prefix)) return true;
			return false;
		}
	}

	/**
	 * Checks the condition every 50 ms and fails on the assert once the deadline has passed.
	 */
	static void waitFor(BooleanSupplier condition, long seconds) throws InterruptedException {
		long end = System.currentTimeMillis() + seconds * 1000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	static Player[] players() {
		return new Player[] { new Player(1, "A"), new Player(2, "B") };
	}

	static DominoGame create(DominoType type, GameType gameType, Player[] ps, int limit) {
		// ps[0] is passed as the local player.
		return DominoGame.createGame(ps, ps[0], gameType, type, limit);
	}

	/** Hands of A and B, and an optional root bone lying alone on the board with LEFT and RIGHT open. */
	public static DominoGameStatusPkg status(Player[] ps, Player current, int[][] handA, int[][] handB, int[] root) {
		DominoGameStatusPkg gsp = new DominoGameStatusPkg();
		gsp.mPlayerIds = new long[] { ps[0].playerId, ps[1].playerId };
		gsp.mPlayerCurr = current.playerId;
		// Ten bones are left to draw, and both scores start at zero.
		gsp.mCountBonesAvailable = 10;
		gsp.mScores = new int[2];
		gsp.mScoresRound = new int[2];
		gsp.mBonesPlayers = new int[][][] { handA, handB };
		// Four trees, indexed by Dir.toInt(). They stay empty unless a root is given.
		gsp.mBonesTrees = new int[4][0][];
		gsp.mBonesTreeDirs = new int[4];
		if (root != null) {
			// The same root array goes into both the LEFT and RIGHT trees, each with its own
			// direction, so one bone opens two sides.
			for (Dir d : new Dir[] { Dir.LEFT, Dir.RIGHT }) {
				gsp.mBonesTrees[d.toInt()] = new int[][] { root };
				gsp.mBonesTreeDirs[d.toInt()] = d.toInt();
			}
		}
		return gsp;
	}

	/** Starts the game, lets the deal finish, then puts the given status in place. */
	static Recorder startWith(DominoGame game, DominoGameStatusPkg gsp) throws InterruptedException {
		Recorder rec = new Recorder();
		game.addListener(rec);
		game.setScoreListener(rec);
		game.start(0);
		game.getQueue().queueStatus(gsp);
		Player current = game.getPlayerById(gsp.mPlayerCurr);
		// The status has taken effect once its current player has the turn and holds its hand: row
		// 0 of mBonesPlayers for the first player, row 1 otherwise.
		waitFor(() -> game.getCurrentPlayer() == current
				&& game.getBones(current).size() == gsp.mBonesPlayers[current == game.getPlayers()[0] ? 0 : 1].length, 30);
		return rec;
	}

	static void play(DominoGame game, Player p, int a, int b) {
		Bone bone = game.getBone(a, b);
		// Always uses the bone's first placement.
		game.getQueue().queueBonePlacement(p, bone, game.getBonePositions(bone)[0]);
	}

	@Test
	public void botGamesOfEachTypeRunToTheirEnd() throws InterruptedException {
		// Three games, one of each type, run at once with bots on both sides and a score limit of
		// 20.
		int limit = 20;
		DominoGame[] games = new DominoGame[3];
		Recorder[] recs = new Recorder[3];
		DominoType[] types = { DominoType.MUGGINS, DominoType.DRAW, DominoType.BLOCK };
		for (int i = 0; i < 3; i++) {
			Player[] ps = players();
			for (Player p : ps) p.setStrategy(new NormalBot(p));
			games[i] = create(types[i], GameType.SP_BOT, ps, limit);
			recs[i] = new Recorder();
			games[i].addListener(recs[i]);
			games[i].start(0);
		}
		for (int i = 0; i < 3; i++) {
			final Recorder rec = recs[i];
			// Each game gets up to 600 seconds to record an ENDED event.
			waitFor(() -> rec.has("ENDED"), 600);
			assertEquals(GameStatus.ENDED, games[i].getStatus());
			assertTrue(types[i] + " winner has " + games[i].getLastWinner().getPoints(),
					games[i].getLastWinner().getPoints() >= limit);
			// Both bots must have placed at least one bone.
			assertTrue(rec.has("place A") && rec.has("place B"));
		}
	}

	@Test
	public void mugginsScoresOpenEndsOnlyOnMultiplesOfFive() throws InterruptedException {
		Player[] ps = players();
		// A limit of 100 keeps the game from ending during the test.
		DominoGame game = create(DominoType.MUGGINS, GameType.SP_TWO_PLAYERS, ps, 100);
		try {
			Recorder rec = startWith(game, status(ps, ps[0],
					new int[][] { { 5, 5 }, { 1, 0 } }, new int[][] { { 5, 1 }, { 3, 0 } }, null));
			// the double five as spinner leaves 5 + 5 open
			play(game, ps[0], 5, 5);
			waitFor(() -> game.getCurrentPlayer() == ps[1], 10);
			// 5 + 5 = 10 is a multiple of five, so A scores all 10.
			assertEquals(10, ps[0].getPoints());
			// 5-1 on the spinner leaves 1 + 5 + 5 = 11 open: no score
			play(game, ps[1], 5, 1);
			waitFor(() -> rec.has("place B"), 10);
			// 11 is not a multiple of five, so B's points stay at 0.
			assertEquals(0, ps[1].getPoints());
			assertTrue(rec.events.contains("score A 10"));
			assertFalse(rec.has("score B"));
		} finally {
			game.stopQueue();
		}
	}

	@Test
	public void blockedRoundGoesToTheFewestPips() throws InterruptedException {
		Player[] ps = players();
		DominoGame game = create(DominoType.BLOCK, GameType.SP_TWO_PLAYERS, ps, 100);
		try {
			// nobody holds a six: the round is blocked as soon as the board is set
			Recorder rec = new Recorder();
			game.addListener(rec);
			// Started without startWith, and the wait is only for a round event.
			game.start(0);
			game.getQueue().queueStatus(status(ps, ps[0],
					new int[][] { { 3, 2 }, { 4, 3 } }, new int[][] { { 1, 0 }, { 2, 1 } }, new int[] { 6, 6 }));
			waitFor(() -> rec.has("round"), 30);
			// B wins with reason 1 because B has fewer pips: A holds 3+2+4+3 = 12 and B holds
			// 1+0+2+1 = 4. B is awarded A's 12 as both round points and total points.
			assertEquals("round B 1", rec.events.stream().filter(e -> e.startsWith("round")).findFirst().get());
			assertEquals(12, ps[1].getRoundPoints());
			assertEquals(12, ps[1].getPoints());
			assertEquals(0, ps[0].getPoints());
		} finally {
			game.stopQueue();
		}
	}

	@Test
	public void nothingPlayableDrawsInDrawAndMugginsAndPassesInBlock() throws InterruptedException {
		// One game for each DominoType, each with its own players and queue.
		for (DominoType type : DominoType.values()) {
			Player[] ps = players();
			DominoGame game = create(type, GameType.SP_BOT, ps, 100);
			try {
				// A holds nothing for the open ends 6 and 5, nor for the 2 that B opens
				Recorder rec = startWith(game, status(ps, ps[1],
						new int[][] { { 3, 0 }, { 4, 0 } }, new int[][] { { 5, 2 }, { 6, 1 } }, new int[] { 6, 5 }));
				// A gets a bot only after the status is in place, so A answers B's move by itself.
				// 5-2 played on the open 5 leaves the ends 6 and 2.
				ps[0].setStrategy(new NormalBot(ps[0]));
				play(game, ps[1], 5, 2);
				// In Block, A passes, the turn goes back to B, and A keeps 2 bones. In the other
				// types, A draws to 3 bones without passing.
				if (type == DominoType.BLOCK) {
					waitFor(() -> rec.has("pass A"), 10);
					assertEquals(ps[1], game.getCurrentPlayer());
					assertEquals(2, game.getBones(ps[0]).size());
				} else {
					waitFor(() -> rec.has("draw A"), 10);
					assertEquals(3, game.getBones(ps[0]).size());
					assertFalse(rec.has("pass A"));
				}
			} finally {
				game.stopQueue();
			}
		}
	}

	@Test
	public void aBoneOnTheSharedRootTakesTheChosenSide() throws InterruptedException {
		Player[] ps = players();
		DominoGame game = create(DominoType.DRAW, GameType.SP_TWO_PLAYERS, ps, 100);
		try {
			Recorder rec = startWith(game, status(ps, ps[0],
					new int[][] { { 6, 2 }, { 1, 0 } }, new int[][] { { 3, 2 }, { 4, 1 } }, new int[] { 6, 6 }));
			Bone bone = game.getBone(6, 2);
			Placement side = game.getBonePositions(bone)[0];
			game.getQueue().queueBonePlacement(ps[0], bone, side);
			waitFor(() -> rec.has("place A"), 10);
			assertTrue(game.getBoneTreeByDir(side.bendDirection).containsBone(bone));
		} finally {
			game.stopQueue();
		}
	}

	@Test
	public void aStatusTakesItsBoardBonesOutOfTheDraw() throws InterruptedException {
		Player[] ps = players();
		DominoGame game = create(DominoType.DRAW, GameType.SP_TWO_PLAYERS, ps, 100);
		try {
			game.start(0);
			// Each hand holds 7 bones after the deal.
			waitFor(() -> game.getBones(ps[0]).size() == 7 && game.getBones(ps[1]).size() == 7, 30);
			// the dealt hands stay; a bone of the 14 left to draw goes on the board
			int[][][] hands = new int[2][7][];
			for (int i = 0; i < 2; i++) {
				for (int j = 0; j < 7; j++) {
					Bone b = game.getBones(ps[i]).get(j);
					hands[i][j] = new int[] { b.pipsA, b.pipsB };
				}
			}
			int[] root = null;
			for (int a = 0; a <= 6 && root == null; a++) {
				for (int b = 0; b <= a && root == null; b++) {
					Bone bone = game.getBone(a, b);
					if (!game.getBones(ps[0]).contains(bone) && !game.getBones(ps[1]).contains(bone)) {
						root = new int[] { a, b };
					}
				}
			}
			DominoGameStatusPkg gsp = status(ps, ps[0], hands[0], hands[1], root);
			gsp.mCountBonesAvailable = 13;
			game.getQueue().queueStatus(gsp);
			Bone onBoard = game.getBone(root[0], root[1]);
			waitFor(() -> game.getBonesAvailable() == 13, 10);

			List<Bone> drawn = new CopyOnWriteArrayList<>();
			// This Recorder records every draw, forced or not, so the 13 forced draws below are
			// captured.
			game.addListener(new Recorder() {
				@Override
				public void onBoneDrawn(Player p, Bone b, boolean forced) {
					drawn.add(b);
				}
			});
			for (int i = 0; i < 13; i++) {
				game.getQueue().queueDraw(ps[0].playerId, true);
			}
			waitFor(() -> drawn.size() >= 13, 10);
			// None of the first 13 bones drawn may be the bone lying on the board.
			assertFalse(drawn.subList(0, 13).contains(onBoard));
		} finally {
			game.stopQueue();
		}
	}

	@Test
	public void aGameThatEveryPlayerLeavesAtOnceEndsWithTheBestOnPoints() throws InterruptedException {
		Player[] ps = players();
		// A multiplayer game with no local player. Exceptions from the queue thread are collected
		// so that they fail the test.
		DominoGame game = DominoGame.createGame(ps, null, GameType.MP, DominoType.DRAW, 100);
		List<Throwable> thrown = new CopyOnWriteArrayList<>();
		game.getQueue().setUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		try {
			DominoGameStatusPkg gsp = status(ps, ps[0],
					new int[][] { { 3, 0 } }, new int[][] { { 5, 2 } }, new int[] { 6, 5 });
			// A leads 15 to 5, so A must be the winner on points once both players leave.
			gsp.mScores = new int[] { 15, 5 };
			Recorder rec = startWith(game, gsp);
			// both connections closed together: the server stand-in queues both leaves, then a
			// status check
			game.getQueue().queueLeave(ps[0].playerId);
			game.getQueue().queueLeave(ps[1].playerId);
			game.getQueue().queueStatus(game.getStatusPkg());
			waitFor(() -> rec.has("ENDED 2") || !thrown.isEmpty(), 30);
			// "[]" shows that the queue thread threw nothing while it handled both leaves and the
			// status check.
			assertEquals("[]", thrown.toString());
			assertEquals(GameStatus.ENDED, game.getStatus());
			assertEquals(ps[0], game.getLastWinner());
		} finally {
			game.stopQueue();
		}
	}
}
