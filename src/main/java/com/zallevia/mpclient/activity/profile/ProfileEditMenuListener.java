/*
 * Popup menu handler for editing one's own profile. Each item position starts a different edit: a
 * name screen, a text input screen filled with the current description, or the fragment's own
 * avatar click handling. Positions other than 0 to 2 do nothing.
 */
package com.zallevia.mpclient.activity.profile;

import android.app.Activity;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.PopupList;
import com.zallevia.mpclient.activity.TextInputAct;

class ProfileEditMenuListener extends PopupList {
    final ProfilePlayerInfoFragment informationFragment;

    ProfileEditMenuListener(ProfilePlayerInfoFragment informationFragment,
                            Activity activity, int items) {
        super(activity, items);

        this.informationFragment = informationFragment;
    }

    @Override
    public void onItemSelected(int position) {
        switch (position) {

            case 0:
                // change name
                NameAct.start(activity, 1, informationFragment.server.getLocalName());
                break;

            case 1:
                // change description
                TextInputAct.startForResult(activity, 2,
                        activity.getResources().getString(R.string.descr_title),
                        ((Profile) informationFragment.getActivity()).getDescription(), true);
                break;

            // Passing the avatar layout to the fragment's click handler makes choosing the picture
            // behave as if the avatar itself had been tapped.
            case 2:
                // change picture
                informationFragment.onClick(informationFragment.avatarLayout);
                break;
        }
    }
}
