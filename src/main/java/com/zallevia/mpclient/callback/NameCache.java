/*
 * Caches player names: a miss sends "p gname <id>" over the owner's connection, and each stored
 * name reaches every listener's onTextUpdate.
 */
package com.zallevia.mpclient.callback;

class NameCache extends TimedCache<String> {
    NameCache(PlayerDataCache owner, int capacity, String defaultValue) {
        super(owner, capacity, defaultValue);
    }

    public void onLoaded(long playerId, Object value) {
        notifyLoaded(playerId, (String) value);
    }

    public void fetch(long playerId) {
        // A name is stored only when PlayerDataCache.onResult later sees a matching "n" message.
        owner.connection.send(new String[]{
            "p", "gname", "" + playerId
        });
    }

    public void notifyLoaded(long playerId, String name) {
        for (PlayerUpdateListener listener : (Iterable<PlayerUpdateListener>) owner.listeners) {
            listener.onTextUpdate(playerId, name);
        }

    }
}
