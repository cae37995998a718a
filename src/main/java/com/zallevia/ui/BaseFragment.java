package com.zallevia.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment that inflates getLayoutId() and hands the new root to onViewCreated(View).
 */
public abstract class BaseFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		onViewCreated(view);
		return view;
	}

	protected void onViewCreated(View root) {
		bindViews(root);
	}

	protected abstract int getLayoutId();

	protected abstract void bindViews(View root);
}
