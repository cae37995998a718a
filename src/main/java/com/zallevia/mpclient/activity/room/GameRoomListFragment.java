/*
 * Shows the game rooms of the lobby room the client has joined, and handles creating, joining,
 * automatch and invites. bindViews wires the clicks and registers the fragment as room, game-room
 * and result listener on the server; onServerDetach removes these listeners and dismisses open
 * dialogs. When rooms are listed or a room is joined, refreshRoomList finds the joined lobby
 * room's list id, and loadRoomList reuses or replaces the ListReader and then posts a
 * RoomListUpdateTask. Server callbacks hand their UI work to the handler as small Runnable tasks,
 * which read and write this fragment's package-private fields.
 */
package com.zallevia.mpclient.activity.room;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevia.mpclient.GameRoom;
import com.zallevia.mpclient.GameRoomCreatePkg;
import com.zallevia.mpclient.GameRoomInvitePkg;
import com.zallevia.mpclient.GameRoomJoinPkg;
import com.zallevia.mpclient.LobbyRoom;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.activity.ServerFragment;
import com.zallevia.mpclient.activity.lobby.AutomatchDialog;
import com.zallevia.mpclient.activity.lobby.GamesRunningAct;
import com.zallevia.mpclient.callback.LobbyListener;
import com.zallevia.mpclient.callback.ResponseParser;
import com.zallevia.mpclient.callback.ResultCallback;
import com.zallevia.mpclient.callback.RoomJoinListener;
import com.zallevia.mpclient.dialog.BaseDialog;
import com.zallevia.mpclient.list.ListReader;
import com.zallevia.mpclient.list.ReaderListAdapter;
import com.zallevia.mpclient.log.MpLog;
import com.galvotix.a.socket.StringEncoder;

public class GameRoomListFragment extends ServerFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback,
        RoomJoinListener, LobbyListener {
    /**
     * Reply that declines an invite. It is sent both when the server is ignoring challenges and
     * when the user presses deny in InviteDialog.
     */
    static final String[] DENY_INVITE_CMD = new String[] { "gr", "invdeny" };

    ListView listView;
    private LinearLayout infoLayout;
    private Button createButton, automatchButton;

    /**
     * Reader for the current game room list. loadRoomList replaces it when the list id changes,
     * and onServerDestroy destroys it.
     */
    ListReader loader;

    /**
     * Lobby rooms known from the server, used to map the joined room id to its game-room list id.
     */
    private LobbyRoom lobbyRooms[];
    ReaderListAdapter adapter;
    ProgressDialog progressDialog;
    BaseDialog joinDialog, inviteDialog;
    AutomatchDialog automatchDialog;

    TextView runningCountView;
    /**
     * Running-games count from the last stats result, stored here so bindViews can show it again
     * when the views are recreated.
     */
    int runningCount = 0;

    @Override
    protected void onAttachActivity(Activity activity) {
        super.onAttachActivity(activity);
        // The instance is retained across activity recreation, so the references below, which
        // belong to the old activity, are dropped.
        setRetainInstance(true);
        joinDialog = null;
        progressDialog = null;
        automatchDialog = null;
        adapter = null;
    }

    @Override
    protected void bindViews(View content) {

        listView = (ListView) content.findViewById(R.id.list);
        infoLayout = (LinearLayout) content.findViewById(R.id.lay_info);
        createButton = (Button) content.findViewById(R.id.btn_game_create);
        automatchButton = (Button) content
                .findViewById(R.id.btn_game_automatch);
        runningCountView = (TextView) content.findViewById(R.id.txt_count);
        // A count of zero leaves the layout's own text in place.
        if (runningCount != 0) {
            runningCountView.setText("" + runningCount);
        }

        automatchButton.setOnClickListener(this);
        createButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        infoLayout.setOnClickListener(this);

        server.addRoomListener(this);
        server.addGameRoomListener(this);
        server.addResultListener(this);

        lobbyRooms = server.getLobbyRooms();
        // If the lobby rooms are already known, the list is rebuilt at once instead of waiting for
        // onRoomsListed.
        if (lobbyRooms != null) {
            MpLog.logInfo("GameRoomList: restore adapter");
            onRoomJoined(server.getJoinedRoomId());
        }
    }

    @Override
    protected void onServerDetach() {
        super.onServerDetach();

        server.removeRoomListener(this);
        server.removeGameRoomListener(this);
        server.removeResultListener(this);

        if (joinDialog != null)
            joinDialog.dismiss();
        if (automatchDialog != null)
            automatchDialog.dismiss();
        if (progressDialog != null)
            progressDialog.dismiss();
        if (adapter != null)
            adapter.publishPending();
        if (inviteDialog != null) {
            inviteDialog.dismiss();
        }
    }

    @Override
    protected synchronized void onServerDestroy() {
        if (loader != null) {
            loader.destroy();
        }
        if (adapter != null) {
            adapter.publishPending();
        }
    }

    @Override
    protected void onActivityReady() {
    }

    /**
     * Keeps the reader if its group key already equals listId; otherwise it destroys the reader
     * and opens a new one. The adapter rebuild is posted to the handler in both cases. The method
     * is synchronized with onServerDestroy, which also uses loader.
     */
    private synchronized void loadRoomList(long listId) {
        if (loader != null) {
            if (loader.getGroupKey() != listId) {
                loader.destroy();
                loader = null;
            }
        }
        if (loader == null) {
            loader = new ListReader(server, listId);
        }
        this.handler.post(new RoomListUpdateTask(this));
    }

    /**
     * Loads the game-room list of the lobby room whose id equals the joined room id. If rooms are
     * unknown or none matches, nothing is loaded.
     */
    private void refreshRoomList() {
        if (lobbyRooms != null) {
            for (int i = 0; i < lobbyRooms.length; i++) {
                if (lobbyRooms[i].mRoomId == server.getJoinedRoomId()) {
                    loadRoomList(lobbyRooms[i].mListIdGameRooms);
                    break;
                }
            }
        }
    }

    @Override
    public synchronized void onRoomJoined(long roomId) {
        refreshRoomList();
    }

    @Override
    public synchronized void onRoomsListed(LobbyRoom rooms[]) {
        lobbyRooms = rooms;
        refreshRoomList();
    }

    @Override
    public void onClick(View v) {
        if (createButton == v) {
            Intent i = new Intent(getActivity(), GameRoomCreateActivity.class);
            i.putExtra("ud", System.currentTimeMillis());
            // Request code 1 is matched in onActivityResult, which then sends the created room.
            getActivity().startActivityForResult(i, 1);
        }
        if (automatchButton == v) {
            // The dialog is built once and reused, and onAttachActivity clears it so that a new
            // activity gets a new dialog.
            if (automatchDialog == null) {
                automatchDialog = new AutomatchDialog(getActivity(), server);
            }
            automatchDialog.show();
        }
        if (infoLayout == v) {
            GamesRunningAct.start(getActivity());
        }
    }

    private void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this.activity);
            progressDialog.setMessage(getResources().getString(R.string.loading));
        }
        progressDialog.show();
    }

    @Override
    public void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        MpLog.logInfo("GameRoomListFrag: onActivityResult req " + request
                + " res " + result);
        // Only a successful result for request 1 sends anything. The loading dialog shown here is
        // dismissed in JoinResultTask.
        if (result == Activity.RESULT_OK && request == 1) {
            showLoading();
            // The room settings come back as a StringEncoder string and are decoded to a
            // GameRoomCreatePkg before sending.
            GameRoomCreatePkg createPkg = (GameRoomCreatePkg) StringEncoder
                    .decode(data.getStringExtra("create_pkg"));
            server.send(createPkg);
        }
    }

    @Override
    public void onReady(long chanId, boolean ready) {
    }

    @Override
    public void onRoomJoin(GameRoomJoinPkg pkg) {
        // The reply is handled by JoinResultTask on the handler, which also removes the loading
        // dialog.
        this.handler.post(new JoinResultTask(this, pkg));
    }

    @Override
    public void onItemClick(AdapterView av, View v, int position, long id) {
        if (adapter != null) {
            GameRoom room = (GameRoom) adapter.getEntry(position);
            if (room != null) {
                joinRoom(room.getId());
            }
        }
    }

    final void joinRoom(long id) {
        showLoading();
        // The join command is "gr", "join" and the room id as decimal text, e.g. id 42 gives
        // {"gr", "join", "42"}.
        server.send(new String[] { "gr", "join", "" + id });
    }

    @Override
    public void onResult(Object data) {
        if (data instanceof String[]) {
            String parts[] = (String[]) data;

            // An automatch cancel result closes the automatch dialog through AutomatchCancelTask.
            if (parts[0].equals("am") && parts[1].equals("c")) {
                handler.post(new AutomatchCancelTask(this));
            }

            if (parts[0].equals("stats") && parts[1].equals("grunning")) {
                // The third field holds the count. It is stored before posting, so both
                // RunningCountUpdateTask and a later bindViews read it.
                runningCount = new ResponseParser(parts).getInt(2);
                handler.post(new RunningCountUpdateTask(this));
            }

        }

        if (data instanceof GameRoomInvitePkg) {
            GameRoomInvitePkg pkg = (GameRoomInvitePkg) data;
            // Invites are denied right away while the server reports busy
            if (server.isIgnoringChallenges()) {
                server.send(DENY_INVITE_CMD);
            } else {
                // Otherwise ShowInviteTask shows the invite and replaces any invite dialog that is
                // still open.
                handler.post(new ShowInviteTask(this, pkg));
            }

        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_gameroom_list;
    }

}
