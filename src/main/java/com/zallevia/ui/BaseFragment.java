package com.zallevia.ui;

import android.view.View;

import com.zallevia.activity.ExtFragment;

/**
 * Fragment that inflates getLayoutId() and hands the new root to onViewCreated(View), which binds
 * the views unless a subclass does more.
 */
public abstract class BaseFragment extends ExtFragment {

	/**
	 * This is final so that subclasses hook in through onViewCreated and the call into it cannot
	 * be skipped.
	 */
	@Override
	protected final void initViews(View root) {
		onViewCreated(root);
	}

	/**
	 * An override that does not call super has to bind the views itself.
	 */
	protected void onViewCreated(View root) {
		bindViews(root);
	}

	protected abstract void bindViews(View root);
}
