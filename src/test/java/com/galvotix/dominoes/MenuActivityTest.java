/*
 * Robolectric tests of the menu activity. They cover the home menu, the item counts of the
 * single-player spinners, and choices that survive a recreate. They also check the strength
 * spinner, which only opponent position 0 enables, and the back and unavailable buttons. After
 * each click or selection, ShadowLooper.idleMainLooper runs the work posted to the main thread, so
 * the views are updated before the asserts read them.
 */
package com.galvotix.dominoes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

	private static Spinner spinner(MenuActivity a, int id) {
		return (Spinner) a.findViewById(id);
	}

	@Test
	public void startShowsHomeMenuAndSinglePlayerMenu() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof DominoContext);
		MenuActivity a = Robolectric.buildActivity(MenuActivity.class).setup().get();
		assertTrue(a.findViewById(R.id.btn_multi).isShown());
		a.findViewById(R.id.btn_single).performClick();
		ShadowLooper.idleMainLooper();
		int[] ids = { R.id.spn_gsubtype, R.id.spn_score_limit, R.id.spn_opponent, R.id.spn_strength, R.id.spn_player_count };
		// Item counts, paired with the ids above by index: for example, spn_gsubtype has 3 items
		// and spn_score_limit has 4.
		int[] counts = { 3, 4, 3, 3, 3 };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(counts[i], spinner(a, ids[i]).getAdapter().getCount());
		}
	}

	@Test
	public void menuKeepsChoicesAndOffersStrengthOnlyAgainstBots() {
		ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class).setup();
		MenuActivity a = controller.get();
		a.findViewById(R.id.btn_single).performClick();
		ShadowLooper.idleMainLooper();
		// The order 1, 2, 0 ends on 0, so the loop shows that strength is enabled again after two
		// positions that disabled it.
		for (int opponent : new int[] { 1, 2, 0 }) {
			spinner(a, R.id.spn_opponent).setSelection(opponent);
			ShadowLooper.idleMainLooper();
			assertEquals(opponent == 0, spinner(a, R.id.spn_strength).isEnabled());
		}
		spinner(a, R.id.spn_gsubtype).setSelection(2);
		spinner(a, R.id.spn_opponent).setSelection(1);
		ShadowLooper.idleMainLooper();

		// recreate destroys the activity and builds a new instance, so a must be fetched again.
		// Positions 2 and 1 coming back show that the choices are kept across the rebuild, and
		// strength stays disabled because the opponent is not 0.
		a = controller.recreate().get();
		ShadowLooper.idleMainLooper();
		assertEquals(2, spinner(a, R.id.spn_gsubtype).getSelectedItemPosition());
		assertEquals(1, spinner(a, R.id.spn_opponent).getSelectedItemPosition());
		assertFalse(spinner(a, R.id.spn_strength).isEnabled());

		// btn_hc shows only a toast with this text and leaves the menu as it was.
		a.findViewById(R.id.btn_hc).performClick();
		assertEquals("Not yet available.", ShadowToast.getTextOfLatestToast());
		// Back leaves the single-player menu and shows the home menu's btn_single again.
		a.findViewById(R.id.btn_back).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(a.findViewById(R.id.btn_single).isShown());
	}
}
