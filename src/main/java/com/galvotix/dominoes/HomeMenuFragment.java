package com.galvotix.dominoes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zallevia.mpclient.activity.lobby.Lobby;
import com.zallevia.mpclient.activity.login.Login;
import com.zallevia.ui.MenuFragment;

/**
 * The home menu: single player or multiplayer.
 */
public class HomeMenuFragment extends MenuFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_home, container, false);
		view.findViewById(R.id.btn_single).setOnClickListener(this);
		view.findViewById(R.id.btn_multi).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_single) {
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, new SinglePlayerMenuFragment()).addToBackStack(null).commit();
		}
		if (v.getId() == R.id.btn_multi) {
			Login.start(getActivity(), Lobby.createIntent(getActivity()));
		}
	}
}
