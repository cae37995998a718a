package com.zallevia.mpclient.callback;

import java.util.Iterator;

/**
 * Player ratings; the reply comes back as a "p","ra" message.
 */
class RatingCache extends TimedCache<Integer> {
    final PlayerDataCache owner5;

    RatingCache(PlayerDataCache playerdatacache, int i, Integer integer) {
        super(playerdatacache, i, integer);
        owner5 = playerdatacache;
    }

    public void onLoaded(long l, Object obj) {
        notifyLoaded(l, (Integer) obj);
    }

    public void fetch(long l) {
        // Only sends; the value is stored when the reply arrives through onResult.
        owner5.connection.send(new String[]{
            "p", "grat", (new StringBuilder()).append(l).toString()
        });
    }

    public void notifyLoaded(long l, Integer integer) {
        for (Iterator iterator = owner5.listeners.iterator(); iterator.hasNext(); ) {
            PlayerUpdateListener playerupdatelistener = (PlayerUpdateListener) iterator.next();
            playerupdatelistener.onIntUpdate(l, integer.intValue());
        }
    }
}
