/*
 * Caches player ratings: a miss sends "p grat <id>" over the owner's connection, a matching "ra"
 * message in PlayerDataCache.onResult stores the value, and each store reaches every listener's
 * onIntUpdate.
 */
package com.zallevia.mpclient.callback;

class RatingCache extends TimedCache<Integer> {
    RatingCache(PlayerDataCache owner, int capacity, Integer defaultValue) {
        super(owner, capacity, defaultValue);
    }

    public void onLoaded(long playerId, Object value) {
        notifyLoaded(playerId, (Integer) value);
    }

    public void fetch(long playerId) {
        owner.connection.send(new String[]{
            "p", "grat", "" + playerId
        });
    }

    public void notifyLoaded(long playerId, Integer rating) {
        for (PlayerUpdateListener listener : (Iterable<PlayerUpdateListener>) owner.listeners) {
            listener.onIntUpdate(playerId, rating.intValue());
        }
    }
}
