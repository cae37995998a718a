/*
 * Screen that hosts a game room fragment. It decodes the room passed in its intent, hands the room
 * to the fragment, and listens for room events from the server. Leaving takes two steps: back
 * sends a leave command and shows a progress dialog, and the screen finishes once the server
 * reports not ready or the dialog is cancelled. The listener registered in initContent is removed
 * in onServerDestroy.
 */
package com.zallevia.mpclient.activity.room;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zallevia.mpclient.GameRoom;
import com.zallevia.mpclient.GameRoomJoinPkg;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerActivity;
import com.zallevia.mpclient.callback.RoomJoinListener;
import com.zallevia.mpclient.log.MpLog;
import com.galvotix.a.socket.JsonSocketHandler;

public class GameRoomActivity extends ServerActivity implements RoomJoinListener {

    private final static String[] LEAVE_COMMAND = {"gr", "leave"};
    private GameRoomFragment roomFragment;

    private GameRoom room;
    private ProgressDialog leavingDialog;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        roomFragment = (GameRoomFragment) getSupportFragmentManager().findFragmentById(R.id.frag_gameroom);
        server.addGameRoomListener(this);
        // Only a fresh start decodes the intent. After recreation the fragment still holds its
        // data because it retains its instance.
        if (savedInstanceState == null) {

            Intent intent = getIntent();
            try {
                room = (GameRoom) JsonSocketHandler.decode(intent.getStringExtra("room_pkg"));

                // A missing room package ends the start with an exception instead of leaving the
                // fragment without a room.
                if (room == null) {
                    throw new RuntimeException("GameRoomActivity: started, but mRoom == null");
                }
                MpLog.logInfo("GameRoomAct: create adapter for roomId " + room.mRoomId);
                // The chat id defaults to -1 when the extra is absent, which the fragment treats
                // as having no chat channel.
                roomFragment.setData(getIntent().getBooleanExtra("room_owner", false), room,
                        intent.getLongExtra("room_chat", -1));

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected synchronized void onServerDestroy() {
        server.removeGameRoomListener(this);
        // The dialog exists only once a leave has been requested.
        if (leavingDialog != null) {
            leavingDialog.dismiss();
        }
        if (isFinishing()) {
            MpLog.logInfo("GameRoomAct: user leaving activity");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gameroom;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back only asks to leave; the screen closes once the server has let the player go.
            showLeaveDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        roomFragment.onActivityResult(requestCode, resultCode, data);
    }

    // shows a progress dialog and asks the server to leave the room
    private void showLeaveDialog() {
        leavingDialog = new ProgressDialog(this);
        leavingDialog.setMessage("Leaving...");
        leavingDialog.show();
        // Cancelling the dialog calls onReady(0, false), which closes the screen without waiting
        // for the server.
        leavingDialog.setOnCancelListener(new GameRoomCancelListener(this));
        server.send(LEAVE_COMMAND);
    }

    @Override
    public void onReady(long chatId, boolean ready) {
        // Only a false value ends the room screen; a true value is ignored here.
        if (!ready) {
            if (leavingDialog != null) {
                leavingDialog.dismiss();
            }
            finish();
        }
    }

    @Override
    public void onRoomJoin(GameRoomJoinPkg pkg) {

    }

    /**
     * Opens the room screen with the room encoded as JSON text. The current time in milliseconds
     * is stored under "uq".
     */
    public static void start(Activity activity, long chatId, boolean owner, GameRoom pkg) {
        Intent intent = new Intent(activity, GameRoomActivity.class);
        intent.putExtra("uq", System.currentTimeMillis());
        intent.putExtra("room_chat", chatId);
        intent.putExtra("room_owner", owner);
        intent.putExtra("room_pkg", JsonSocketHandler.encode(pkg));
        activity.startActivity(intent);
    }
}
