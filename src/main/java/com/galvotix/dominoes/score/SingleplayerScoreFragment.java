package com.galvotix.dominoes.score;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.zallevia.ui.BaseFragment;
import com.galvotix.dominoes.DebugLog;

public class SingleplayerScoreFragment extends BaseFragment {

    @Override
    protected void bindViews(View layout) {
        SharedPreferences prefs = this.getActivity().getSharedPreferences("prefs_mp",
                Context.MODE_PRIVATE);
    }

    /**
     * Counts wins per type and limit; e.g. dominoType 1 with limit 100 increments "sp_win_1_100".
     * Only a call with winStatus set, a game the local player won, adds one.
     */
    public static void recordWin(Context context, int dominoType, int scoreLimit, boolean winStatus) {
        if (!winStatus) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences("prefs_mp", Context.MODE_PRIVATE);

        // Update sp score
        String key = "sp_win_" + dominoType + "_" + scoreLimit;
        int score = prefs.getInt(key, 0);
        prefs.edit().putInt(key, score + 1).commit();

        DebugLog.debug("SingleplayerScoreFrag: save game");
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }
}
