/*
 * Rebuilds the room list adapter on the fragment's handler after loadRoomList has chosen a reader.
 * The old adapter publishes its pending changes first, then a new GameRoomAdapter over the current
 * loader is attached, cleared and set on the list view.
 */
package com.zallevia.mpclient.activity.room;

import com.zallevia.mpclient.R;

class RoomListUpdateTask implements Runnable {
    final GameRoomListFragment outer;

    RoomListUpdateTask(GameRoomListFragment outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (this.outer.adapter != null) {
            this.outer.adapter.publishPending();
        }
        // The task passes itself so the adapter can reach the fragment through outer.
        this.outer.adapter = new GameRoomAdapter(this, this.outer.activity,
                this.outer.handler, this.outer.loader);
        this.outer.adapter.setEmptyLayout(R.layout.listrow_empty_gameroom);
        this.outer.adapter.attach();
        this.outer.adapter.clearAndPublish();
        this.outer.listView.setAdapter(this.outer.adapter);
    }
}
