/*
 * Runnable that shows a player status in the info fragment's status view, using the enum's
 * toString text, on the thread that runs it.
 */
package com.zallevia.mpclient.activity.profile;

import com.zallevia.mpclient.Enums;

class StatusTextSetter implements Runnable {
    final ProfileInfoFragment informationFragment;
    final Enums.PlayerStatus status;

    StatusTextSetter(ProfileInfoFragment informationFragment, Enums.PlayerStatus status) {
        this.informationFragment = informationFragment;
        this.status = status;
    }

    @Override
    public void run() {
        informationFragment.statusView.setText(status.toString());
    }
}
