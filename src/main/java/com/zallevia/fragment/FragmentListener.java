package com.zallevia.fragment;

import android.support.v4.app.Fragment;

/**
 * Told when a fragment of the screen is ready.
 */
public interface FragmentListener {
	void onFragmentCreated(Fragment fragment);
}
