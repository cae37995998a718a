/*
 * Invite prompt built by ShowInviteTask: it fills the room name and game title into the
 * gameroom_invite body, joins the room on accept, and sends the deny command on deny.
 */
package com.zallevia.mpclient.activity.room;

import android.app.Activity;
import android.widget.TextView;

import com.zallevia.mpclient.R;
import com.zallevia.mpclient.dialog.BaseDialog;

class InviteDialog extends BaseDialog {

    final ShowInviteTask task;

    InviteDialog(ShowInviteTask task, Activity activity, String title, int resId) {
        super(activity, title, resId);
        this.task = task;
    }

    @Override
    public void onBodyReady() {
        super.onBodyReady();
        TextView t;
        t = (TextView) this.findViewById(R.id.name);
        t.setText(task.invitePkg.gameRoom.mName);

        t = (TextView) this.findViewById(R.id.descr);
        // Here the title lookup gets the fragment's app, whereas GameRoomAdapter passes the
        // activity.
        t.setText(task.fragment.app.getTitleProvider().getTitle(task.fragment.app,
                task.invitePkg.gameRoom.mExtraPkg));
    }

    @Override
    public void onPositive() {
        super.onPositive();
        this.dismiss();
        // The dialog is dismissed first, then joinRoom shows the loading dialog and sends the join
        // request.
        task.fragment.joinRoom(task.invitePkg.gameRoom.mRoomId);
    }

    @Override
    public void onNegative() {
        super.onNegative();
        task.fragment.server.send(GameRoomListFragment.DENY_INVITE_CMD);
        this.cancel();
    }
}
