/*
 * The host: stands in for the phone that runs the app. It launches the app's launcher activity
 * under Robolectric, replays the input steps given in -Dsteps, starts the activities that the app
 * asks for and finishes the ones it closes, drives the game's GL surface with FakeGL, and after
 * each step prints the texts on screen and saves a screenshot under target/host/.
 *
 * Steps, separated by ';':
 *   click:<view id, or the text of a popup row or of a list row>   type:<text field id>=<text>
 *   select:<spinner id>=<position>   back   wait:<milliseconds>
 *   until:<text>   waits, up to a minute, until the text shows
 *   drag:<x1>,<y1>,<x2>,<y2>   a finger on the game surface, in fractions of its size
 *   hold:<view id or list row text>   a long press   touch:<view id>   a finger down and up on it
 *   enter:<text field id>   the Enter key in the field
 *   pick:<file>   the picker that the app opened (such as for a picture) returns the file
 * -Dserver=<address> points the multiplayer client at a game server (prefs_mp debug address).
 */
package com.galvotix.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvotix.dominoes.DominoContext;
import com.galvotix.game.Bone;
import com.galvotix.game.BoneTree;
import com.galvotix.game.DominoGame;
import com.galvotix.game.Player;
import com.zallevia.opengl.GLRendererSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
	private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
	private final GL10 gl = FakeGL.create();
	private GLRendererSurfaceView surface;
	/** The last screen that the app asked of another app. */
	private Intent outside;
	private String lastToast;
	private int shots;
	private long clock = System.currentTimeMillis();

	@Test
	public void run() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String server = System.getProperty("server");
		if (server != null) {
			app.getSharedPreferences("prefs_mp", 0).edit().putBoolean("debug_adr", true)
					.putString("dbg_addr_cst", server).commit();
		}
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		settle();
		show("start");
		for (String step : System.getProperty("steps", "").split(";")) {
			if (!step.trim().isEmpty()) {
				perform(step.trim());
				settle();
				show(step.trim());
			}
		}
	}

	private Activity top() {
		return stack.peek().get();
	}

	/** Starts an activity; as on a phone, the one below stops only once the new one shows. */
	private void start(Intent intent) throws ClassNotFoundException {
		if (intent.getComponent() == null) {
			// another app's screen, such as the store, a share target or a picker: this phone has none
			System.out.println("  [to another app: " + intent + "]");
			outside = intent;
			return;
		}
		ActivityController<? extends Activity> below = stack.peek();
		if (below != null) {
			below.pause();
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		stack.push(Robolectric.buildActivity(cls, intent).setup());
		if (below != null) {
			below.stop();
		}
		surface = null;
	}

	/**
	 * Lets the app's main thread run, its clock following the real one, and starts or closes
	 * activities as it asked.
	 */
	private void settle() throws Exception {
		long now = System.currentTimeMillis();
		// Robolectric's main-thread clock stands still between idles, unlike a phone's, so the gap
		// since the last settle is made up here.
		ShadowLooper.idleMainLooper(now - clock, TimeUnit.MILLISECONDS);
		clock = now;
		for (int round = 0; round < 20; round++) {
			ShadowLooper.idleMainLooper();
			Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				start(next);
			} else if (top().isFinishing() && stack.size() > 1) {
				ActivityController<? extends Activity> done = stack.pop();
				done.pause();
				stack.peek().restart();
				done.stop().destroy();
				result(done);
				surface = null;
			} else {
				break;
			}
		}
		drawFrames(8);
	}

	/** Hands a finished activity's result to the one that started it for a result. */
	private void result(ActivityController<? extends Activity> done) {
		try {
			Shadows.shadowOf(top()).receiveResult(done.getIntent(), Shadows.shadowOf(done.get()).getResultCode(),
					Shadows.shadowOf(done.get()).getResultIntent());
		} catch (RuntimeException startedWithoutResult) {
			System.out.println("  [no result: " + startedWithoutResult + "]");
		}
	}

	private void drawFrames(int count) {
		View found = find(top().getWindow().getDecorView(), GLRendererSurfaceView.class);
		if (found == null || top().isFinishing()) {
			return;
		}
		GLRendererSurfaceView view = (GLRendererSurfaceView) found;
		if (surface != view) {
			surface = view;
			view.getRenderer().onSurfaceCreated(gl, null);
			view.getRenderer().onSurfaceChanged(gl, view.getWidth(), view.getHeight());
		}
		for (int i = 0; i < count; i++) {
			SystemClock.sleep(30);
			view.getRenderer().onDrawFrame(gl);
			ShadowLooper.idleMainLooper();
		}
	}

	private void perform(String step) throws Exception {
		String[] parts = step.split(":", 2);
		switch (parts[0]) {
			case "click":
				View v = view(parts[1]);
				// a text found in a list row clicks the row
				boolean byText = top().getResources().getIdentifier(parts[1], "id", top().getPackageName()) == 0;
				ListView list = byText && v.getParent() instanceof View ? listOf((View) v.getParent()) : null;
				View row = list != null ? rowOf(list, v) : v;
				if (list != null && !row.hasOnClickListeners()) {
					int position = list.getPositionForView(v);
					list.performItemClick(v, position, list.getItemIdAtPosition(position));
				} else if (list != null) {
					row.performClick(); // a row that takes its own clicks
				} else {
					v.performClick();
				}
				break;
			case "hold":
				hold(view(parts[1]));
				break;
			case "touch":
				View touched = view(parts[1]);
				for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
					// Both events carry down time 0; on a device each one carries the time of its
					// ACTION_DOWN.
					MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 1, 1, 0);
					touched.dispatchTouchEvent(e);
					e.recycle();
				}
				break;
			case "pick":
				// the picker that the app asked for returns the file
				Shadows.shadowOf(top()).receiveResult(outside, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(parts[1]))));
				break;
			case "enter":
				for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
					view(parts[1]).dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_ENTER));
				}
				break;
			case "until":
				long limit = System.currentTimeMillis() + 60000;
				while (!shows(parts[1]) && System.currentTimeMillis() < limit) {
					SystemClock.sleep(200);
					settle();
				}
				break;
			case "type":
				String[] typed = parts[1].split("=", 2);
				((EditText) view(typed[0])).setText(typed[1]);
				break;
			case "select":
				String[] sel = parts[1].split("=");
				((Spinner) view(sel[0])).setSelection(Integer.parseInt(sel[1]));
				break;
			case "back":
				top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
				break;
			case "wait":
				long end = System.currentTimeMillis() + Long.parseLong(parts[1]);
				while (System.currentTimeMillis() < end) {
					settle();
				}
				break;
			case "drag":
				String[] c = parts[1].split(",");
				drag(Float.parseFloat(c[0]), Float.parseFloat(c[1]), Float.parseFloat(c[2]), Float.parseFloat(c[3]));
				break;
			default:
				throw new IllegalArgumentException("unknown step " + step);
		}
	}

	private void drag(float x1, float y1, float x2, float y2) {
		long down = SystemClock.uptimeMillis();
		int steps = 10;
		for (int i = 0; i <= steps + 1; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i > steps ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float f = Math.min(i, steps) / (float) steps;
			MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
					(x1 + (x2 - x1) * f) * surface.getWidth(), (y1 + (y2 - y1) * f) * surface.getHeight(), 0);
			surface.onTouchEvent(e);
			e.recycle();
			drawFrames(1);
		}
	}

	private static PopupWindow popup() {
		PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return p != null && p.isShowing() ? p : null;
	}

	/** A view on screen: in a popup, a dialog or the activity, or a row by its text. */
	private View view(String idName) {
		int id = top().getResources().getIdentifier(idName, "id", top().getPackageName());
		if (popup() != null) {
			View row = popup().getContentView().findViewById(id);
			if (row == null && id == 0) {
				row = findText(popup().getContentView(), idName);
			}
			if (row != null) {
				return row;
			}
		}
		Dialog dialog = dialog();
		View v = dialog != null ? dialog.findViewById(id) : null;
		if (v == null && dialog != null && id == 0) {
			v = findText(dialog.getWindow().getDecorView(), idName);
		}
		v = v != null ? v : top().findViewById(id);
		if (v == null && id == 0) {
			v = findText(top().getWindow().getDecorView(), idName);
		}
		if (v == null) {
			throw new IllegalArgumentException("no view " + idName + " on screen");
		}
		return v;
	}

	/** The clickable view that holds the text, for rows that have no id of their own. */
	private static View findText(View v, String text) {
		if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return v.isClickable() && !(v instanceof ListView) ? v : found;
				}
			}
		}
		return null;
	}

	/** The latest dialog that shows over the top activity; one of an activity below it does not show. */
	private Dialog dialog() {
		Dialog shown = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			Context c = dialog.getContext();
			while (c instanceof ContextWrapper && !(c instanceof Activity)) {
				c = ((ContextWrapper) c).getBaseContext();
			}
			if (dialog.isShowing() && (!(c instanceof Activity) || c == top())) {
				shown = dialog;
			}
		}
		return shown;
	}

	/** A finger held on the view past the long-press time, then lifted: on a list, over the row that holds it. */
	public static void hold(View held) {
		ListView rows = listOf(held);
		View finger = rows != null && rows != held ? rows : held;
		View under = finger == held ? held : rowOf(rows, held);
		float x = finger == under ? 1 : under.getLeft() + under.getWidth() / 2f;
		float y = finger == under ? 1 : under.getTop() + under.getHeight() / 2f;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
			finger.dispatchTouchEvent(e);
			e.recycle();
			ShadowLooper.idleMainLooper(action == MotionEvent.ACTION_DOWN ? ViewConfiguration.getLongPressTimeout() + 200 : 0, TimeUnit.MILLISECONDS);
		}
	}

	/** The row of the list that holds the view. */
	private static View rowOf(ListView list, View v) {
		while (v.getParent() != list) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** The list that holds the view in one of its rows. */
	private static ListView listOf(View v) {
		while (v != null && !(v instanceof ListView)) {
			v = v.getParent() instanceof View ? (View) v.getParent() : null;
		}
		return (ListView) v;
	}

	/** Whether a text that holds the given one shows on the board, in the activity, a dialog or a popup. */
	private boolean shows(String text) {
		Dialog dialog = dialog();
		return board().contains(text) || shows(top().getWindow().getDecorView(), text)
				|| dialog != null && shows(dialog.getWindow().getDecorView(), text)
				|| popup() != null && shows(popup().getContentView(), text);
	}

	private static boolean shows(View v, String text) {
		if (!v.isShown()) {
			return false;
		}
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
			return true;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			if (shows(((ViewGroup) v).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	private static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private void show(String label) throws Exception {
		System.out.println("== " + label + " -> " + top().getClass().getSimpleName());
		View root = top().getWindow().getDecorView();
		printTexts(root, "  ");
		System.out.print(board());
		Dialog dialog = dialog();
		View dialogRoot = dialog != null ? dialog.getWindow().getDecorView() : null;
		if (dialogRoot != null) {
			System.out.println("  [dialog]");
			printTexts(dialogRoot, "    ");
		}
		if (popup() != null) {
			System.out.println("  [popup]");
			printTexts(popup().getContentView(), "    ");
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			System.out.println("  [toast] " + toast);
		}
		lastToast = toast;
		screenshot(root, dialogRoot);
	}

	private static void printTexts(View v, String indent) {
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			String text = t.getText().length() > 0 || !(t instanceof EditText) ? t.getText().toString() : "(" + t.getHint() + ")";
			if (!text.isEmpty()) {
				System.out.println(indent + (v.isEnabled() ? "" : "[disabled] ") + text);
			}
		} else if (v instanceof Spinner && !v.isEnabled()) {
			System.out.println(indent + "[disabled spinner]");
		} else if (v.getContentDescription() != null) {
			System.out.println(indent + "[" + v.getContentDescription() + "]");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				printTexts(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}

	/** What the game surface shows: each player's name, score and bones, the hand in the bone box. */
	private String board() {
		DominoGame game = surface != null && RuntimeEnvironment.getApplication() instanceof DominoContext
				? ((DominoContext) RuntimeEnvironment.getApplication()).getGame() : null;
		if (game == null) {
			return "";
		}
		StringBuilder s = new StringBuilder("  [board] " + game.getStatus() + ", turn: "
				+ (game.getCurrentPlayer() == null ? "-" : game.getCurrentPlayer().playerName)
				+ ", boneyard: " + game.getBonesAvailable() + "\n    on the board:");
		for (BoneTree tree : game.getBoneTrees()) {
			if (tree != null) {
				s.append(' ').append(tree.getDir()).append(": ").append(tree.getRoot()).append(tree.getBones());
			}
		}
		for (Player p : game.getPlayers()) {
			s.append("\n    ").append(p.playerName).append(": ").append(p.getPoints()).append(" points, ")
					.append(game.getBones(p).size()).append(" bones");
			if (p == game.getLocalPlayer() || game.isControllable(p) && p == game.getCurrentPlayer()) {
				for (Bone b : game.getBones(p)) {
					s.append(' ').append(b).append(b.isVisible() ? "*" : "");
				}
			}
		}
		return s.append('\n').toString();
	}

	private void screenshot(View root, View dialogRoot) throws Exception {
		if (root.getWidth() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		if (dialogRoot != null && dialogRoot.getWidth() > 0) {
			// A phone places a dialog's window by its gravity; here it is always painted centered
			// over the activity's picture.
			canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f, (root.getHeight() - dialogRoot.getHeight()) / 2f);
			dialogRoot.draw(canvas);
		}
		File dir = new File("target/host");
		dir.mkdirs();
		// the process id keeps apart the shots of two hosts run side by side
		File file = new File(dir, String.format("%d-%02d.png", ProcessHandle.current().pid(), shots++));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  [screenshot " + file + "]");
	}
}
