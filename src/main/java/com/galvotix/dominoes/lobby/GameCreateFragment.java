/*
 * Room creation screen that adds a score-limit spinner to the shared create form and turns its
 * choice into a domino extra package for the new game. initGameOptions must run before
 * getExtraPkg, which reads the spinner it assigns.
 */
package com.galvotix.dominoes.lobby;

import android.view.View;
import android.widget.Spinner;

import com.zallevia.mpclient.GameExtraPkg;
import com.zallevia.mpclient.activity.room.GameRoomCreateFragment;
import com.galvotix.dominoes.R;
import com.galvotix.lib.DominoGameExtraPkg;

public class GameCreateFragment extends GameRoomCreateFragment {

	
	private Spinner scoreLimitSpinner;

	@Override
	protected final void initGameOptions(View view) {
		scoreLimitSpinner = (Spinner)view.findViewById(R.id.spin_score_limit);
		// Position 1 is preselected, which getExtraPkg maps to a limit of 100.
		scoreLimitSpinner.setSelection(1);
	}

	@Override
	protected final int getLayoutId() {
		return R.layout.frag_gameroom_create;
	}

	@Override
	public final GameExtraPkg getExtraPkg() {
		final DominoGameExtraPkg ret = new DominoGameExtraPkg();
		ret.mDominoType = 0;
		int scoreLimit;
		// Positions 0 to 3 map to 50, 100, 200 and 400; any other position, including -1 when
		// nothing is selected, falls back to 50.
		switch(scoreLimitSpinner.getSelectedItemPosition()) {
		case(0) : scoreLimit = 50; break;
		case(1) : scoreLimit = 100; break;
		case(2) : scoreLimit = 200; break;
		case(3) : scoreLimit = 400; break;
		default: scoreLimit = 50; break;
		}
		ret.mScoreLimit = scoreLimit;
		return ret;
	}



}
