package com.zallevia.mpclient.callback;

import java.util.Iterator;

/**
 * Player names; the reply comes back as a "p","n" message.
 */
class NameCache extends TimedCache<String> {
    final PlayerDataCache owner6;

    NameCache(PlayerDataCache playerdatacache, int i, String s) {
        super(playerdatacache, i, s);
        owner6 = playerdatacache;
    }

    public void onLoaded(long l, Object obj) {
        notifyLoaded(l, (String) obj);
    }

    public void fetch(long l) {
        // Only sends; the name is stored when the reply arrives through onResult.
        owner6.connection.send(new String[]{
            "p", "gname", (new StringBuilder()).append(l).toString()
        });
    }

    public void notifyLoaded(long l, String s) {
        for (Iterator iterator1 = owner6.listeners.iterator(); iterator1.hasNext();) {
            PlayerUpdateListener playerupdatelistener = (PlayerUpdateListener) iterator1.next();
            playerupdatelistener.onTextUpdate(l, s);
        }

    }
}
