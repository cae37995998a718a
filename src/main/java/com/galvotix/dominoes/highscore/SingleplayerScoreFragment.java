/*
 * Counts single-player wins in the shared "prefs_mp" preferences, one counter per mode and level.
 * The fragment itself only opens those preferences in initViews and reports layout id 0.
 */
package com.galvotix.dominoes.highscore;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zallevia.activity.ExtFragment;
import com.zallevia.general.AppLog;

public class SingleplayerScoreFragment extends ExtFragment {

	@Override
	protected final void initViews(View view) {
		getActivity().getSharedPreferences("prefs_mp", 0);
	}

	@Override
	protected final int getLayoutId() {
		return 0;
	}

	public static void saveWin(Context context, int mode, int level) {
		SharedPreferences pref = context.getSharedPreferences("prefs_mp", 0);
		// For mode 1 and level 3 the key is sp_win_1_3; a missing key reads as 0, so the first win
		// stores 1.
		final String key = "sp_win_" + mode + "_" + level;
		int activeScore = pref.getInt(key, 0);
		activeScore++;
		// commit writes to storage before returning.
		pref.edit().putInt(key, activeScore).commit();
		AppLog.debug("domino", "SingleplayerScoreFrag: save game");
	}
}
