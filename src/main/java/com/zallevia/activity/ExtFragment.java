/*
 * Builds a fragment's view from the layout id a subclass supplies and passes the inflated root to
 * the subclass's initViews before returning it. Once the host activity has been created, it
 * notifies the optional listener.
 */
package com.zallevia.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment with customized initialization
 */
public abstract class ExtFragment extends Fragment {
	private com.zallevia.activity.ActivityCreatedListener listener;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false leaves container untouched, because the fragment framework attaches the
		// returned view itself.
		View view = inflater.inflate(this.getLayoutId(), container, false);
		this.initViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (this.listener != null) {
			this.listener.onActivityCreated();
		}
	}

	public final void setListener(com.zallevia.activity.ActivityCreatedListener listener) {
		this.listener = listener;
	}

	protected abstract int getLayoutId();

	protected abstract void initViews(View rootView);
}
