/*
 * Base for the per-player caches: get returns a stored value or the default and starts fetch,
 * which subclasses implement as a server request or a download. put, called when data arrives,
 * stores the value, clears the pending mark and calls onLoaded so subclasses notify listeners. The
 * value map, pending marks and order list are shared state, guarded by the instance lock in put,
 * get, contains and clear.
 */
package com.zallevia.mpclient.callback;

import com.zallevia.mpclient.log.MpLog;
import com.galvotix.a.cache.LongKeyedCache;

import java.util.ArrayList;
import java.util.Iterator;

// Per-player value cache: missing values are requested once, the oldest entries are evicted beyond capacity.
abstract class TimedCache<T> {
    final PlayerDataCache owner;
    private final LongKeyedCache values;
    /**
     * Ids with a fetch in flight; a load that never produces a value keeps its mark, so only a
     * forced request or clear lets another fetch start.
     */
    private final LongKeyedCache pending;
    private final ArrayList order;
    private final int capacity;
    private final Object defaultValue;

    public TimedCache(PlayerDataCache owner, int capacity, Object defaultValue) {
        this.owner = owner;
        values = new LongKeyedCache();
        pending = new LongKeyedCache();
        order = new ArrayList();
        this.capacity = capacity;
        this.defaultValue = defaultValue;
    }

    public synchronized void put(long playerId, Object value) {
        if (value != null) {
            pending.remove(playerId);
            // A refreshed key moves to the end of the order list, so it appears there once.
            order.remove(Long.valueOf(playerId));
            order.add(Long.valueOf(playerId));
            // Eviction is checked before the new value goes in: with capacity 10 and 11 entries
            // held, putting a new id drops the first id in order and leaves 11 entries again.
            if (values.size() > capacity) {
                long oldest = ((Long) order.remove(0)).longValue();
                pending.remove(oldest);
                onEvicted(oldest, values.remove(oldest));
            }
            values.put(playerId, value);
            onLoaded(playerId, value);
            MpLog.logInfo("Drive: player " + playerId + ", data " + value);
        }
    }

    public synchronized Object get(long playerId) {
        Object value = values.get(playerId);
        if (value == null) {
            requestIfMissing(playerId);
            // Example: an unknown id in the rating cache yields -1 and starts one fetch.
            value = defaultValue;
        }
        return value;
    }

    void request(long playerId, boolean force) {
        // force asks for a new fetch even while one is already pending.
        if (force || !pending.contains(playerId)) {
            pending.put(playerId, Boolean.valueOf(true));
            fetch(playerId);
        }
    }

    private void requestIfMissing(long playerId) {
        request(playerId, false);
    }

    public synchronized boolean contains(long playerId) {
        return values.contains(playerId);
    }

    public synchronized void clear() {
        for (Iterator iterator = values.keys().iterator(); iterator.hasNext(); ) {
            long playerId = ((Long) iterator.next()).longValue();
            onEvicted(playerId, values.get(playerId));
        }

        values.clear();
        pending.clear();
        order.clear();
    }

    public void onEvicted(long playerId, Object value) {
    }

    public abstract void fetch(long playerId);

    public abstract void onLoaded(long playerId, Object value);
}
