/*
 * Renders each game room row of a reader-backed list: bindView casts the row to GameRoom and fills
 * in the player count, the room name and a description. The description needs the fragment, which
 * the adapter reaches through the RoomListUpdateTask that built it, to look up a title for the
 * room's extra package.
 */
package com.zallevia.mpclient.activity.room;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.zallevia.mpclient.GameRoom;
import com.zallevia.mpclient.R;
import com.zallevia.mpclient.list.ListEntry;
import com.zallevia.mpclient.list.ListReader;
import com.zallevia.mpclient.list.ReaderListAdapter;

class GameRoomAdapter extends ReaderListAdapter {
    final RoomListUpdateTask updater;

    GameRoomAdapter(RoomListUpdateTask updater, Activity activity,
            Handler handler, ListReader loader) {
        super(activity, handler, loader);
        this.updater = updater;
    }

    @Override
    public void bindView(ListEntry row, View v) {
        bindRow((GameRoom) row, v);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.listrow_gameroom;
    }

    public void bindRow(GameRoom entry, View view) {
        TextView t;
        t = (TextView) view.findViewById(R.id.players);
        // Occupancy is shown as current over maximum, e.g. 2 of 4 players gives "2/4".
        t.setText(entry.mPlayersCurr + "/" + entry.mPlayersMax);
        t = (TextView) view.findViewById(R.id.name);
        t.setText(entry.mName);

        // The suffix goes after the looked-up title, e.g. a title "Chess" on an unrated room gives
        // "Chess, Unrated".
        String rated = entry.mRated ? ", Rated" : ", Unrated";
        t = (TextView) view.findViewById(R.id.descr);
        t.setText(updater.outer.app.getTitleProvider().getTitle(updater.outer.activity,
                entry.mExtraPkg) + rated);
    }
}
