/*
 * Plays single-player games on the real screen. Each game is started from the intent that the menu
 * fires, and the GL renderer is fed by hand with a fake GL. Moves are made as synthetic touches,
 * given in view units. frame() draws one frame and advances the main looper by the wall time since
 * the last frame, so the game's own thread and the UI's delayed work both move on. waitFor and
 * waitUntil repeat frames until a condition holds or a deadline passes. The tests cover a game
 * against a bot to its end, the draw button's rule, and the win count kept in preferences.
 */
package com.galvotix.dominoes.gameview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvotix.dominoes.DominoContext;
import com.galvotix.dominoes.MenuActivity;
import com.galvotix.dominoes.R;
import com.galvotix.game.Bone;
import com.galvotix.game.DominoGame;
import com.galvotix.game.DominoGameTest;
import com.galvotix.game.GameStatus;
import com.galvotix.game.Placement;
import com.galvotix.game.Player;
import com.galvotix.host.FakeGL;
import com.zallevia.opengl.GLRendererSurfaceView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** The single-player game screen, played from the menu with a finger on the GL surface. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActSPTest {
	/**
	 * No GL thread runs, so this fake GL is passed to every renderer callback that the test makes
	 * itself.
	 */
	private final GL10 gl = FakeGL.create();
	private ActivityController<MenuActivity> menu;
	private GameActSP activity;
	private GLRendererSurfaceView surface;
	private DominoGame game;
	/**
	 * The surface size divided by its shorter side, so the shorter side is 1 unit. For example,
	 * 480 by 800 pixels gives viewW 1 and viewH about 1.667.
	 */
	private float viewW, viewH;
	/**
	 * The wall time the main looper was last advanced to, used by frame() to work out each step.
	 */
	private long clock;

	/** Starts a game from the single-player menu with the given spinner positions. */
	private void startFromMenu(int type, int opponent) {
		menu = Robolectric.buildActivity(MenuActivity.class).setup();
		menu.get().findViewById(R.id.btn_single).performClick();
		ShadowLooper.idleMainLooper();
		((Spinner) menu.get().findViewById(R.id.spn_gsubtype)).setSelection(type);
		((Spinner) menu.get().findViewById(R.id.spn_opponent)).setSelection(opponent);
		menu.get().findViewById(R.id.btn_start).performClick();
		// The intent that the start button fired, with the menu's choices in it, builds the game
		// activity.
		Intent intent = Shadows.shadowOf(menu.get()).getNextStartedActivity();
		activity = Robolectric.buildActivity(GameActSP.class, intent).setup().get();
		game = ((DominoContext) RuntimeEnvironment.getApplication()).getGame();
		surface = (GLRendererSurfaceView) activity.findViewById(R.id.surface);
		// These calls are made by hand, since no GL thread makes them. They give the renderer the
		// surface size before any frame is drawn.
		surface.getRenderer().onSurfaceCreated(gl, null);
		surface.getRenderer().onSurfaceChanged(gl, surface.getWidth(), surface.getHeight());
		float unit = Math.min(surface.getWidth(), surface.getHeight());
		viewW = surface.getWidth() / unit;
		viewH = surface.getHeight() / unit;
		clock = System.currentTimeMillis();
	}

	/** One frame, and the main thread's clock brought up to the real one. */
	private void frame() {
		surface.getRenderer().onDrawFrame(gl);
		long now = System.currentTimeMillis();
		// Advances the main looper by the milliseconds since the last frame, so delayed posts that
		// have come due run now.
		ShadowLooper.idleMainLooper(now - clock, TimeUnit.MILLISECONDS);
		clock = now;
	}

	private void waitUntil(java.util.function.BooleanSupplier done, long seconds) {
		assertTrue("timed out", waitFor(done, seconds));
	}

	/**
	 * Returns false at the deadline instead of failing, for callers that only want to give the
	 * game a while.
	 */
	private boolean waitFor(java.util.function.BooleanSupplier done, long seconds) {
		long end = System.currentTimeMillis() + seconds * 1000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				return false;
			}
			frame();
		}
		return true;
	}

	/** A finger path on the surface, in view units with y up. */
	private void touch(float[]... points) {
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			// The first point goes down, the last goes up and the rest move. A path of two equal
			// points is therefore a tap.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Converts view units to pixels: x is scaled by width over viewW, and y is flipped.
			// For example, with viewH 1.667 and a height of 800, y 0.15 gives (1 - 0.09) * 800,
			// about 728 pixels.
			MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
					points[i][0] / viewW * surface.getWidth(), (1 - points[i][1] / viewH) * surface.getHeight(), 0);
			surface.onTouchEvent(e);
			e.recycle();
		}
	}

	private static float[][] line(float x1, float y1, float x2, float y2, int steps) {
		// steps + 1 points include both ends. For example, 10 steps from x 0.05 to 0.95 move 0.09
		// each.
		float[][] points = new float[steps + 1][];
		for (int i = 0; i <= steps; i++) {
			points[i] = new float[] { x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps };
		}
		return points;
	}

	/** Drags bone index i of the hand in the bone box (0.3 high, bones 0.138 apart) to a point. */
	private void dragFromBox(int i, float x, float y) {
		List<Bone> hand = game.getBones(game.getLocalPlayer());
		// A rightward swipe along the box's middle height, 0.15, comes before the bone positions
		// below are worked out.
		touch(line(0.05f, 0.15f, 0.95f, 0.15f, 10));
		// Bone i's centre when the box is at its start. For example, i = 2 gives 0.0675 + 0.276 =
		// 0.3435.
		float boneX = 0.0675f + 0.138f * i;
		if (boneX > 0.93f) {
			// A bone past 0.93 is off the row in view. Three slow leftward swipes move the box to
			// its far end, and boneX is shifted back by the row's length, 0.138 * (n - 1) +
			// 0.1425, less viewW. For example, with 9 bones, i = 7 and viewW 1: 1.0335 - 0.2465 =
			// 0.787.
			for (int k = 0; k < 3; k++) {
				touch(line(0.95f, 0.15f, 0.05f, 0.15f, 180));
			}
			boneX -= 0.138f * (hand.size() - 1) + 0.1425f - viewW;
		}
		// The drop point's y is raised to at least 0.32, above the 0.3-high box, so the finger is
		// released over the board.
		touch(line(boneX, 0.15f, x, Math.max(y, 0.32f), 10));
	}

	/** The local player's move: a playable bone dragged onto its place, or the draw button. */
	private void playLocalMove() {
		Player me = game.getLocalPlayer();
		List<Bone> hand = game.getBones(me);
		int size = hand.size();
		// Takes the first visible bone that has a placement and drags it to its first placement.
		// Placements are offsets from the view's centre, so half the view size is added.
		for (int i = 0; i < size; i++) {
			Bone b = hand.get(i);
			Placement[] ps = game.getBonePositions(b);
			if (b.isVisible() && ps.length > 0) {
				dragFromBox(i, viewW / 2 + ps[0].x, viewH / 2 + ps[0].y);
				// a finger that missed its place tries again on the next turn check
				waitFor(() -> game.getBones(me).size() != size || game.getCurrentPlayer() != me, 10);
				return;
			}
		}
		if (game.canDraw(me) && game.getBonesAvailable() > 0) {
			// the draw button: 0.2035 wide, in the corner above the bone box
			float[] button = { viewW - 0.10175f, 0.40175f };
			touch(button, button);
			waitFor(() -> game.getBones(me).size() != size || game.getCurrentPlayer() != me, 10);
		}
	}

	private static Dialog showingDialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a latest dialog that is still showing counts, so a dialog closed earlier does not
		// act again.
		return d != null && d.isShowing() ? d : null;
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** Plays until the game-end dialog, checking each round-end dialog on the way. */
	private Dialog playToTheEnd() {
		// The deadline is 900,000 ms, which is 15 minutes for the whole game.
		long end = System.currentTimeMillis() + 900_000;
		while (System.currentTimeMillis() < end) {
			frame();
			Dialog d = showingDialog();
			if (d instanceof RoundEndDialog) {
				Player[] ps = game.getPlayers();
				for (int i = 0; i < ps.length; i++) {
					// For each player, the round-end dialog's name, score ending and bone image
					// are found through GameActivityBase's id arrays, by player index.
					assertEquals(ps[i].playerName, text(d, GameActivityBase.nameIds[i]));
					assertTrue(text(d, GameActivityBase.scoreIds[i]).endsWith("" + ps[i].getPoints()));
					assertNotNull(((android.widget.ImageView) d.findViewById(GameActivityBase.bonesIds[i])).getDrawable());
				}
				// The same dialog class closes the game. Once the status is ENDED, it is returned
				// instead of being clicked on.
				if (game.getStatus() == GameStatus.ENDED) {
					return d;
				}
				d.findViewById(R.id.btn_positive).performClick();
			} else if (game.getStatus() == GameStatus.RUNNING && game.getCurrentPlayer() == game.getLocalPlayer()) {
				playLocalMove();
			}
		}
		throw new AssertionError("the game did not end");
	}

	@Test
	public void drawGameAgainstABotRunsToItsEndThroughTouches() {
		// Menu position 1 for the game subtype and position 0 for the opponent, the one position
		// for which the menu enables strength.
		startFromMenu(1, 0);
		waitUntil(() -> game.getStatus() == GameStatus.RUNNING && game.getCurrentPlayer() == game.getLocalPlayer(), 60);

		// a bone that does not fit stays in the hand
		Player me = game.getLocalPlayer();
		int size = game.getBones(me).size();
		for (int i = 0; i < size; i++) {
			// playLocalMove only drags visible bones, so an invisible bone is used as one that
			// does not fit. After 40 frames, both the hand size and the turn are unchanged.
			if (!game.getBones(me).get(i).isVisible()) {
				dragFromBox(i, viewW / 2, viewH / 2);
				for (int f = 0; f < 40; f++) {
					frame();
				}
				assertEquals(size, game.getBones(me).size());
				assertEquals(me, game.getCurrentPlayer());
				break;
			}
		}

		// back asks to leave; return stays in the game
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A back key-down alone brings up the GameEndDialog. Its negative button closes it and
		// play goes on.
		Dialog leave = showingDialog();
		assertTrue(leave instanceof GameEndDialog);
		leave.findViewById(R.id.btn_negative).performClick();
		assertFalse(leave.isShowing());

		Dialog end = playToTheEnd();
		Player winner = game.getLastWinner();
		assertTrue(winner.getPoints() >= 50);
		assertTrue(text(end, R.id.msg_end).startsWith(winner.playerName));
		// "sp_win_0_0" in "prefs_mp" must read 1 only when the local player won. Otherwise it
		// reads as the default, 0.
		int wins = activity.getSharedPreferences("prefs_mp", 0).getInt("sp_win_0_0", 0);
		assertEquals(winner == me ? 1 : 0, wins);

		// The positive button on the game-end dialog finishes the activity, and the app then holds
		// no game.
		end.findViewById(R.id.btn_positive).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(null, ((DominoContext) RuntimeEnvironment.getApplication()).getGame());
	}

	/** Puts hands and a lone root bone [6,5] in place and hands the turn to the given player. */
	private void setHands(Player current, int[][] handA, int[][] handB) {
		// The status is applied on the game's queue thread. The wait ends when the given player
		// has the turn and holds the two bones, which shows the status is in place.
		com.galvotix.lib.DominoGameStatusPkg gsp = DominoGameTest.status(game.getPlayers(), current, handA, handB, new int[] { 6, 5 });
		game.getQueue().queueStatus(gsp);
		waitUntil(() -> game.getCurrentPlayer() == current && game.getBones(current).size() == 2, 10);
	}

	@Test
	public void drawButtonDrawsOnlyWhileNothingFits() {
		// Opponent position 1, which the menu test shows disables strength.
		startFromMenu(1, 1);
		waitUntil(() -> game.getStatus() == GameStatus.RUNNING && game.getCurrentPlayer() != null, 60);
		Player[] ps = game.getPlayers();
		float[] button = { viewW - 0.10175f, 0.40175f };

		// ps[1] holds 5-2 and 6-1, which fit the open ends 6 and 5, so a tap on draw leaves the
		// hand at 2 bones.
		setHands(ps[1], new int[][] { { 3, 0 }, { 4, 0 } }, new int[][] { { 5, 2 }, { 6, 1 } });
		touch(button, button);
		for (int f = 0; f < 20; f++) {
			frame();
		}
		assertEquals(2, game.getBones(ps[1]).size());

		// ps[0] holds 3-0 and 4-0, which fit neither 6 nor 5, so the same tap draws a third bone.
		setHands(ps[0], new int[][] { { 3, 0 }, { 4, 0 } }, new int[][] { { 5, 2 }, { 6, 1 } });
		touch(button, button);
		waitUntil(() -> game.getBones(ps[0]).size() == 3, 10);
	}

	@Test
	public void onlyAWonBotGameCountsAsAWin() {
		startFromMenu(1, 0);
		waitUntil(() -> game.getStatus() == GameStatus.RUNNING, 60);
		// With the queue stopped, no game thread changes the state while onRoundEnded is called
		// directly.
		game.stopQueue();
		Player me = game.getLocalPlayer();
		Player bot = game.getPlayers()[1];
		game.setStatus(GameStatus.ENDED);
		game.setLastWinner(bot);
		activity.onRoundEnded(game, bot, 3);
		// A round won by the bot leaves the count at 0. The same call with the local player as
		// winner raises it to 1.
		assertEquals(0, activity.getSharedPreferences("prefs_mp", 0).getInt("sp_win_0_0", 0));
		game.setLastWinner(me);
		activity.onRoundEnded(game, me, 3);
		assertEquals(1, activity.getSharedPreferences("prefs_mp", 0).getInt("sp_win_0_0", 0));
	}
}
