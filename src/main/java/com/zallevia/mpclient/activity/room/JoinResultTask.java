/*
 * Handles a join reply on the fragment's handler. It removes any loading dialog, then either opens
 * GameRoomActivity for a successful join or shows a JoinErrorDialog. The error dialog is stored as
 * the fragment's joinDialog, so onServerDetach can dismiss it.
 */
package com.zallevia.mpclient.activity.room;

import com.zallevia.mpclient.GameRoomJoinPkg;
import com.zallevia.mpclient.R;

class JoinResultTask implements Runnable {
    final GameRoomJoinPkg joinPkg;
    final GameRoomListFragment fragment;

    JoinResultTask(GameRoomListFragment fragment, GameRoomJoinPkg pkg) {
        this.fragment = fragment;
        this.joinPkg = pkg;
    }

    @Override
    public void run() {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.dismiss();
        }
        if (joinPkg.mSuccess) {
            if (joinPkg.mRoom != null) {
                // The local player is marked as owner when the room owner's id equals the local
                // guid.
                GameRoomActivity.start(fragment.activity, joinPkg.mChatChanId,
                        joinPkg.mPlayerOwner == fragment.server.getLocalGuid(),
                        joinPkg.mRoom);
            } else {
                // A success reply that carries no room is thrown as an error rather than ignored.
                throw new RuntimeException(
                        "GameRoomList: room join success, but mRoom == null");
            }
        } else {
            fragment.joinDialog = new JoinErrorDialog(
                    this,
                    fragment.activity,
                    fragment.getResources().getString(
                            R.string.diag_gameroom_joinerr_title),
                    fragment.getResources().getString(
                            R.string.diag_gameroom_joinerr));
            fragment.joinDialog.setPositiveText(R.string.btn_return);
            fragment.joinDialog.show();
        }
    }
}
