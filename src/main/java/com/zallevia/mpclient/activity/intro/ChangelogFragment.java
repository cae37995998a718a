/*
 * Shows the bundled changes.txt asset, unchanged, as the changelog intro page.
 */
package com.zallevia.mpclient.activity.intro;

import android.view.View;
import android.widget.TextView;

import com.zallevia.activity.ExtFragment;
import com.zallevia.general.AppUtils;
import com.zallevia.mpclient.R;

public class ChangelogFragment extends ExtFragment {

	@Override
	protected final void initViews(View view) {
		final TextView textView = (TextView) view.findViewById(R.id.text);

		// The asset is read when the views are initialised and set on the text view without any
		// substitution.
		final String text = AppUtils.readAsset(getActivity().getAssets(),
				"changes.txt");

		textView.setText(text);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.frag_intro_changelog;
	}
}
