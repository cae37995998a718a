package com.zallevia.mpclient.callback;

import com.zallevia.mpclient.Enums;

import java.util.Iterator;

/**
 * Player statuses; the answer arrives later as a "p","st" message handled by
 * PlayerDataCache.onResult.
 */
class StatusCache extends TimedCache<Enums.PlayerStatus> {
    final PlayerDataCache owner4;

    StatusCache(PlayerDataCache playerdatacache, int i, Enums.PlayerStatus playerstatus) {
        super(playerdatacache, i, playerstatus);
        owner4 = playerdatacache;
    }

    public void onLoaded(long l, Object obj) {
        notifyLoaded(l, (Enums.PlayerStatus) obj);
    }

    public void fetch(long l) {
        // Asynchronous request; get keeps returning the default until the reply is stored.
        owner4.connection.send(new String[]{
            "p", "gstatus", (new StringBuilder()).append(l).toString()
        });
    }

    public void notifyLoaded(long l, Enums.PlayerStatus playerstatus) {
        for (Iterator iterator1 = owner4.listeners.iterator(); iterator1.hasNext();) {
            PlayerUpdateListener playerupdatelistener = (PlayerUpdateListener) iterator1.next();
            playerupdatelistener.onStatusUpdate(l, playerstatus);
        }

    }
}
