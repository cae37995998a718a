package com.zallevia.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

/**
 * Shows one of its registered pages at a time in a container; pages are numbered in the order
 * they were registered.
 */
public class FragmentNavigator {
	private final FragmentActivity activity;
	private final int containerId;
	/**
	 * tags and pages are parallel lists: index i of both is page i, so both must always be added
	 * to together.
	 */
	private final ArrayList<String> tags = new ArrayList<String>();
	private final ArrayList<Class> pages = new ArrayList<Class>();
	/**
	 * -1 until the first show.
	 */
	private int current = -1;

	public FragmentNavigator(FragmentActivity activity, int containerId) {
		this.activity = activity;
		this.containerId = containerId;
	}

	public void register(String tag, Class page) {
		tags.add(tag);
		pages.add(page);
	}

	/**
	 * Replaces the page in the container with a new instance of page pageNum.
	 */
	public void show(int pageNum) {
		// Every show builds a new instance, so the state of the page shown before is not kept. A
		// pageNum outside the registered range throws before the transaction starts.
		Fragment page = Fragment.instantiate(activity, pages.get(pageNum).getName());
		// The commit also works after the activity saved its state, but such a change can be lost
		// if the activity is restored.
		activity.getSupportFragmentManager().beginTransaction().replace(containerId, page, tags.get(pageNum))
				.commitAllowingStateLoss();
		current = pageNum;
	}

	public int current() {
		return current;
	}
}
