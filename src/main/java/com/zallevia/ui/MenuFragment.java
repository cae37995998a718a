package com.zallevia.ui;

import android.support.v4.app.Fragment;

/**
 * A screen of the menu; subclasses build their own views.
 */
public class MenuFragment extends Fragment {
}
