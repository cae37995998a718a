/*
 * Supplies the extra settings for a game created from a room: the layout holds a score-limit
 * spinner, and getExtraPkg packs the chosen limit with domino type 0 into a DominoGameExtraPkg.
 */
package com.galvotix.dominoes.room;

import android.view.View;
import android.widget.Spinner;

import com.zallevia.mpclient.GameExtraPkg;
import com.zallevia.mpclient.activity.room.GameExtraProvider;
import com.galvotix.dominoes.R;
import com.galvotix.lib.DominoGameExtraPkg;

public class CreateGameFragment extends GameExtraProvider {
    private Spinner scoreLimitSpinner;

    @Override
    protected void bindViews(View view) {
        scoreLimitSpinner = (Spinner) view.findViewById(R.id.spin_score_limit);
        // Starts on position 1, which getExtraPkg maps to 100.
        scoreLimitSpinner.setSelection(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_gameroom_create;
    }

    @Override
    public GameExtraPkg getExtraPkg() {
        DominoGameExtraPkg p = new DominoGameExtraPkg();
        p.mDominoType = 0;
        int scoreLimit = 50;
        // Positions 0 to 3 map to 50, 100, 200 and 400; any other position keeps 50.
        switch (scoreLimitSpinner.getSelectedItemPosition()) {
            case 0:
                scoreLimit = 50;
                break;
            case 1:
                scoreLimit = 100;
                break;
            case 2:
                scoreLimit = 200;
                break;
            case 3:
                scoreLimit = 400;
        }
        p.mScoreLimit = scoreLimit;
        return p;
    }
}
