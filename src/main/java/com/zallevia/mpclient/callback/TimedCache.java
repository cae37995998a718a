package com.zallevia.mpclient.callback;

import com.zallevia.mpclient.log.MpLog;
import com.galvotix.a.cache.LongKeyedCache;

import java.util.ArrayList;
import java.util.Iterator;

// Per-player value cache: missing values are requested once, the oldest entries are evicted beyond capacity.
abstract class TimedCache<T> {
    /**
     * Subclasses supply fetch and onLoaded.
     */
    final PlayerDataCache owner;
    private final LongKeyedCache values;
    private final LongKeyedCache pending;
    private final ArrayList order;
    private final int capacity;
    private final Object defaultValue;

    public TimedCache(PlayerDataCache playerdatacache, int i, Object obj) {
        owner = playerdatacache;
        values = new LongKeyedCache();
        pending = new LongKeyedCache();
        order = new ArrayList();
        capacity = i;
        defaultValue = obj;
    }

    /**
     * Null values are ignored, so a failed load never replaces a cached value.
     */
    public synchronized void put(long l, Object obj) {
        if (obj != null) {
            pending.remove(l);
            // A refreshed key moves to the end of the order list, so it appears there once.
            order.remove(Long.valueOf(l));
            order.add(Long.valueOf(l));
            // Checked before inserting, so the map can briefly hold capacity + 1 entries; with
            // capacity 10 the oldest is evicted when the 12th arrives.
            if (values.size() > capacity) {
                long l1 = ((Long) order.remove(0)).longValue();
                pending.remove(l1);
                onEvicted(l1, values.remove(l1));
            }
            values.put(l, obj);
            // Listeners are notified while the cache lock is held.
            onLoaded(l, obj);
            MpLog.logInfo((new StringBuilder("Drive: player ")).append(l).append(", data ").append(obj).toString());
        }
    }

    public synchronized Object get(long l) {
        Object obj = values.get(l);
        if (obj == null) {
            // A miss triggers at most one request per key until it loads or is forced.
            requestIfMissing(l);
            obj = defaultValue;
        }
        return obj;
    }

    void request(long l, boolean flag) {
        // flag forces a new fetch even while one is already pending.
        if (flag || !pending.contains(l)) {
            pending.put(l, Boolean.valueOf(true));
            fetch(l);
        }
    }

    private void requestIfMissing(long l) {
        request(l, false);
    }

    public synchronized boolean contains(long l) {
        return values.contains(l);
    }

    public synchronized void clear() {
        // Each entry is reported as evicted before the maps are emptied.
        for (Iterator iterator = values.keys().iterator(); iterator.hasNext(); ) {
            long l = ((Long) iterator.next()).longValue();
            onEvicted(l, values.get(l));
        }

        values.clear();
        pending.clear();
        order.clear();
    }

    public void onEvicted(long l, Object obj) {
    }

    public abstract void fetch(long l);

    public abstract void onLoaded(long l, Object obj);
}
