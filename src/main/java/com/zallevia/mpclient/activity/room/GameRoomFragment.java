/*
 * Fragment that shows one game room: its title, size and player list, plus start and invite
 * controls for the room owner. Server results arrive through onResult, which turns room messages
 * into ready changes, start replies and kicked or closed notices, posting UI work to the handler.
 * The instance is retained, so the room data, player list and chat id survive activity recreation,
 * while views, adapter and dialogs are rebuilt on each attach and dropped on detach. setData must
 * run before onActivityReady, or the room views and list stay empty.
 */
package com.zallevia.mpclient.activity.room;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevia.mpclient.GameRoom;
import com.zallevia.mpclient.PlayerInfo;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerFragment;
import com.zallevia.mpclient.activity.contacts.ContactsSelect;
import com.zallevia.mpclient.activity.contacts.ContactsSelectFragment;
import com.zallevia.mpclient.activity.lobby.PlayerListAdapter;
import com.zallevia.mpclient.callback.ResponseParser;
import com.zallevia.mpclient.callback.ResultCallback;
import com.zallevia.mpclient.dialog.BaseDialog;
import com.zallevia.mpclient.list.ListReader;
import com.zallevia.mpclient.log.MpLog;

public class GameRoomFragment extends ServerFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ResultCallback {

    /**
     * These fields are package-visible so the helper runnables and listeners in this package can
     * reach them.
     */
    View startButton;
    PlayerListAdapter adapter;
    /**
     * Chat channel of the room; a negative value means there is none, so joining and leaving are
     * skipped.
     */
    long chatId;
    private GameRoom room;
    private boolean owner = false;
    private ListView listView;
    private View inviteButton;

    private View rightPanel;
    private TextView titleView, descrView;
    /**
     * Last known readiness to start, set from the server's "sr" message; it controls whether the
     * start button sends anything.
     */
    private boolean ready = false;
    private BaseDialog notFullDialog;
    /**
     * Shared by the kicked and closed notices: whichever is built first is the one shown from then
     * on.
     */
    BaseDialog kickedDialog;

    private ListReader playerList;

    @Override
    protected void onAttachActivity(Activity activity) {
        super.onAttachActivity(activity);
        setRetainInstance(true);
    }

    @Override
    protected void bindViews(View layout) {
        listView = (ListView) layout.findViewById(R.id.list);
        startButton = layout.findViewById(R.id.start);
        inviteButton = layout.findViewById(R.id.invite);
        rightPanel = layout.findViewById(R.id.right);

        titleView = (TextView) layout.findViewById(R.id.title);
        descrView = (TextView) layout.findViewById(R.id.descr);

        listView.setOnItemClickListener(this);
        startButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
        // Registered here and removed in onServerDetach, so results are received only while views
        // exist.
        server.addResultListener(this);
    }

    @Override
    protected void onServerDetach() {
        super.onServerDetach();
        server.removeResultListener(this);
        adapter.publishPending();
        adapter = null;
        listView.setAdapter(null);
        // The dialogs were built on the old activity, so they are cancelled and cleared, to be
        // rebuilt for the next activity.
        if (kickedDialog != null) {
            kickedDialog.cancel();
        }
        kickedDialog = null;
        if (notFullDialog != null) {
            notFullDialog.cancel();
        }
        notFullDialog = null;
    }

    @Override
    protected void onActivityReady() {
        // Only the owner sees start and invite; other players see the right panel instead.
        startButton.setVisibility(owner ? View.VISIBLE : View.GONE);
        inviteButton.setVisibility(owner ? View.VISIBLE : View.GONE);
        rightPanel.setVisibility(owner ? View.GONE : View.VISIBLE);
        if (room != null) {
            descrView.setText(room.mPlayersMax + " "
                    + getResources().getString(R.string.players).toLowerCase());
            titleView.setText(app.getTitleProvider().getTitle(app, room.mExtraPkg));

            // Reapplies the stored ready state so the new start button gets the matching
            // background.
            setReady(ready);
            // Only on the first attach is the list reader created and the room's chat channel
            // joined, after a delay of one second.
            if (playerList == null) {
                playerList = new ListReader(server, room.mRoomId);
                handler.postDelayed(new GameRoomJoinRunnable(this), 1000);
            }

            // Each attach builds a new adapter over the same retained list reader.
            adapter = new PlayerListAdapter(activity, server, handler, playerList);
            adapter.clearAndPublish();
            adapter.attach();
            listView.setAdapter(adapter);
            listView.setOnItemLongClickListener(new PlayerLongClickListener(this));
        }
    }

    @Override
    protected synchronized void onServerDestroy() {
        playerList.destroy();
        // A chat id of -1, which the activity uses when no chat was passed, means there is no
        // channel to leave.
        if (chatId >= 0) {
            server.getChatStore().leaveChannel(server, chatId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MpLog.logInfo("GameRoomFrag: onActivityResult");
        // Each selected contact gets its own invite command. For example, ids 5 and 9 send
        // {"gr","inv","5"} and then {"gr","inv","9"}.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            long[] ids = data.getLongArrayExtra(ContactsSelectFragment.playerIdsExtra);
            if (ids != null) {
                for (long id : ids) {
                    MpLog.logInfo("GameRoomFrag: invite player " + id);
                    server.send(new String[]{"gr", "inv", "" + id});
                }
            }
        }
    }

    public void setData(boolean owner, GameRoom room, long chatId) {
        MpLog.logInfo("GameRoomFrag: set data, room " + room.mRoomId);
        this.room = room;
        this.chatId = chatId;
        this.owner = owner;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
        handler.post(new ControlBackgroundUpdater(this, ready));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_gameroom;
    }

    @Override
    public void onClick(View v) {
        if (v == startButton) {
            // Start is sent only while the server reports the room as ready; otherwise the click
            // does nothing.
            if (ready) {
                handler.post(new GameStartSender(this));
            }
        }
        if (v == inviteButton) {
            ContactsSelect.launch(getActivity());
        }
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (adapter != null) {
            PlayerInfo player = (PlayerInfo) adapter.getEntry(position);
            if (player != null && owner) {
                PlayerKickMenu playerKickMenu = new PlayerKickMenu(this, activity, player.mPlayerName,
                        new String[]{"Kick"}, player);
                playerKickMenu.show(view);
            }
        }
    }

    @Override
    public void onResult(Object result) {
        if (result instanceof String[]) {
            ResponseParser parser = new ResponseParser((String[]) result);
            // Only messages whose first field is "gr" are handled. The second field selects
            // kicked, closed ("c"), start reply ("sres") or ready ("sr"), and the last two read
            // their flag from the third field.
            if (parser.getString(0).equals("gr")) {
                if (parser.getString(1).equals("kicked")) {
                    onKicked();
                }
                if (parser.getString(1).equals("c")) {
                    onRoomClosed();
                }
                if (parser.getString(1).equals("sres")) {
                    final boolean startPossible = parser.getBoolean(2);
                    handler.post(new LeaveDialogRunnable(this, startPossible));
                }
                if (parser.getString(1).equals("sr")) {
                    setReady(parser.getBoolean(2));
                }
            }
        }
    }

    /**
     * Handles the start reply. If a start is possible, the activity finishes; otherwise a not-full
     * notice is shown, built once and then reused.
     */
    void showStartDialog(boolean startPossible) {
        Activity activity = getActivity();

        // The fragment may already be detached when the posted runnable runs, and in that case
        // nothing happens.
        if (activity == null) {
            return;
        }

        if (startPossible) {
            activity.finish();
        } else {
            if (notFullDialog == null) {
                notFullDialog = new NotFullLeaveDialog(this, activity,
                        activity.getResources().getString(R.string.diag_gameroom_start_not_full_title),
                        activity.getResources().getString(R.string.diag_gameroom_start_not_full));
                notFullDialog.setPositiveText(R.string.btn_leave);
            }
            notFullDialog.show();
        }
    }


    /**
     * Both notices check kickedDialog, so no second notice is posted while one already exists.
     */
    public synchronized void onKicked() {
        if (kickedDialog == null) {
            handler.post(new KickedDialogRunnable(this));
        }
    }

    public synchronized void onRoomClosed() {
        if (kickedDialog == null) {
            handler.post(new ClosedDialogRunnable(this));
        }
    }

}
