/*
 * Popup menu handler for another player's profile. Positions 0 and 1 tell the server to add the
 * shown player as a buddy or as ignored, then confirm with a short toast. Position 2 opens a text
 * input for a report. Any other position does nothing.
 */
package com.zallevia.mpclient.activity.profile;

import android.app.Activity;
import android.widget.Toast;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.PopupList;
import com.zallevia.mpclient.activity.TextInputAct;

class ProfileInfoMenuListener extends PopupList {
    final ProfilePlayerInfoFragment informationFragment;

    ProfileInfoMenuListener(ProfilePlayerInfoFragment informationFragment,
                            Activity activity, int items) {
        super(activity, items);
        this.informationFragment = informationFragment;
    }

    @Override
    public void onItemSelected(int position) {
        switch (position) {

            case 0:
                informationFragment.server.addBuddy(informationFragment.playerId);
                Toast.makeText(informationFragment.getActivity(), R.string.buddy_added,
                        Toast.LENGTH_SHORT).show();
                break;

            case 1:
                informationFragment.server.addIgnored(informationFragment.playerId);
                Toast.makeText(informationFragment.getActivity(), R.string.ignore_added,
                        Toast.LENGTH_SHORT).show();
                break;

            case 2:
                // The report text starts empty and comes back to the activity under request code
                // 5.
                TextInputAct.startForResult(activity, 5,
                        informationFragment.getResources().getString(R.string.report_title), "", true);
                break;
        }
    }
}
