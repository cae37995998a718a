/*
 * Shows an invite on the fragment's handler. Any invite dialog still open is dismissed, then an
 * InviteDialog titled with the inviter's name is built with accept and deny buttons and kept in
 * the fragment's inviteDialog field.
 */
package com.zallevia.mpclient.activity.room;

import com.zallevia.mpclient.GameRoomInvitePkg;
import com.zallevia.mpclient.R;

class ShowInviteTask implements Runnable {
    final GameRoomListFragment fragment;
    final GameRoomInvitePkg invitePkg;

    ShowInviteTask(GameRoomListFragment fragment, GameRoomInvitePkg pkg) {
        this.fragment = fragment;
        this.invitePkg = pkg;
    }

    @Override
    public void run() {
        if (fragment.inviteDialog != null) {
            fragment.inviteDialog.dismiss();
        }
        fragment.inviteDialog = new InviteDialog(this, fragment.getActivity(),
                fragment.getString(R.string.invited_by) + " "
                        + invitePkg.playerName, R.layout.gameroom_invite);
        // Both texts must be set before show, because BaseDialog makes a button visible only if
        // its text is present when the dialog's view is created.
        fragment.inviteDialog.setPositiveText(R.string.btn_accept);
        fragment.inviteDialog.setNegativeText(R.string.btn_deny);
        fragment.inviteDialog.show();
    }
}
