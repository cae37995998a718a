package com.galvotix.dominoes;

import android.content.Context;

import com.galvotix.lib.DominoGameExtraPkg;
import com.zallevia.mpclient.GameExtraPkg;
import com.zallevia.mpclient.activity.GameTitleProvider;

/**
 * Names a game by its domino type and score limit.
 */
public class DominoTitleProvider extends GameTitleProvider {

	@Override
	public String getTitle(Context context, GameExtraPkg extraPkg) {
		DominoGameExtraPkg extra = (DominoGameExtraPkg) extraPkg;
		String[] types = context.getResources().getStringArray(R.array.domino_types);
		return context.getString(R.string.game_title, types[extra.mDominoType], extra.mScoreLimit);
	}
}
