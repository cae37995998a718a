/*
 * Checks that a LinearList taken out of its window and put back keeps following its adapter's
 * changes. Also checks that an adapter set while the list is detached replaces the old rows. A
 * bare activity with a FrameLayout as content serves as the window.
 */
package com.zallevia.mpclient.list;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The profile's games list: a list that leaves its window and comes back. */
@RunWith(RobolectricTestRunner.class)
public class LinearListTest {

	@Test
	public void aListBackInItsWindowFollowsItsAdapterAndTakesANewOneOnceGoneAgain() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout window = new FrameLayout(activity);
		activity.setContentView(window);
		LinearList list = new LinearList(activity, null);
		window.addView(list);
		ArrayAdapter<String> games = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(List.of("won")));
		list.setAdapter(games);

		// After detaching and reattaching, an item added to the same adapter gives two rows.
		window.removeView(list);
		window.addView(list);
		games.add("lost");
		assertEquals(2, list.getChildCount());

		// Detached again, a new one-item adapter leaves exactly one row, none from the old
		// adapter.
		window.removeView(list);
		list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>(List.of("drawn"))));
		assertEquals(1, list.getChildCount());
	}
}
