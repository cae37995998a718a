/*
 * Caches player status: a miss sends "p gstatus <id>" over the owner's connection, and until a
 * status is stored, get returns the default the owner supplies, OFFLINE. Each stored status
 * reaches every listener's onStatusUpdate.
 */
package com.zallevia.mpclient.callback;

import com.zallevia.mpclient.Enums;

class StatusCache extends TimedCache<Enums.PlayerStatus> {
    StatusCache(PlayerDataCache owner, int capacity, Enums.PlayerStatus defaultValue) {
        super(owner, capacity, defaultValue);
    }

    public void onLoaded(long playerId, Object value) {
        notifyLoaded(playerId, (Enums.PlayerStatus) value);
    }

    public void fetch(long playerId) {
        owner.connection.send(new String[]{
            "p", "gstatus", "" + playerId
        });
    }

    public void notifyLoaded(long playerId, Enums.PlayerStatus status) {
        for (PlayerUpdateListener listener : (Iterable<PlayerUpdateListener>) owner.listeners) {
            listener.onStatusUpdate(playerId, status);
        }

    }
}
