/*
 * Shows the terms from the terms.txt asset with its placeholders filled in, and reports the accept
 * checkbox state to the hosting Intro activity. The fragment is its own checkbox listener, so each
 * toggle goes straight to setTermsAccepted.
 */
package com.zallevia.mpclient.activity.intro;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zallevia.activity.ExtFragment;
import com.zallevia.general.AppUtils;
import com.zallevia.mpclient.R;

public class TosFragment extends ExtFragment implements CompoundButton.OnCheckedChangeListener {

	private TextView textView;
	private CheckBox acceptBox;

	@Override
	protected void initViews(View view) {
		// Each placeholder token is replaced in turn, and a token missing from the asset leaves
		// the text unchanged; the product name comes from the running activity.
		final String text = AppUtils.readAsset(getActivity().getAssets(), "terms.txt").replace("{PRODUCTNAME}",
				AppUtils.getAppName(getActivity())).replace("{COMPANY}", "Jordan Example").replace("{TYPE}", "Android application")
				.replace("{COUNTRY}", "Germany");

		textView = (TextView) view.findViewById(R.id.text);
		textView.setText(text);

		acceptBox = (CheckBox) view.findViewById(R.id.cb_accept);
		acceptBox.setOnCheckedChangeListener(this);
		acceptBox.setChecked(false);
		// This call is made directly because setChecked(false) notifies no listener when the box
		// is already unchecked, and Intro must still learn that the terms are not accepted.
		onCheckedChanged(acceptBox, false);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_intro_tos;
	}

	/**
	 * The host is cast to Intro, so this fragment only works inside that activity.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		((Intro) getActivity()).setTermsAccepted(isChecked);
	}

}
