/*
 * A map from long ids to values, kept as a HashMap whose keys are the decimal text of each id.
 * Every method except iterator() is synchronized on the cache instance, and iterator() goes
 * through the synchronized values(). values() and keys() return fresh lists, so callers can walk
 * them while other threads change the cache.
 */
package com.galvotix.a.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class LongKeyedCache<V> implements Iterable<V>{
    private final HashMap<String, V> entries = new HashMap<String, V>();

    public synchronized void put(long id, V obj) {
        // The id is stored as its decimal text, so 42 becomes the key "42"; keys() turns it back
        // into a number with Long.valueOf.
        entries.put(id+"",obj);
    }

    public synchronized V remove(long id) {
        return entries.remove(id+"");
    }

    public synchronized boolean contains(long id) {
        return entries.containsKey(id+"");
    }

    public synchronized int size(){
        return entries.size();
    }

    public synchronized void clear(){
        entries.clear();
    }

    public synchronized CopyOnWriteArrayList<V> values(){
        CopyOnWriteArrayList<V> items=new CopyOnWriteArrayList<V>();
        for(Map.Entry<String, V> entry : entries.entrySet()){
            items.add(entry.getValue());
        }
        return items;
    }

    public synchronized ArrayList<Long> keys(){
        ArrayList<Long> keys=new ArrayList<Long>();
        for(String key : entries.keySet()){
            keys.add(Long.valueOf(key));
        }
        return keys;
    }

    public synchronized V get(long id) {
        return entries.get(id+"");
    }

    /**
     * Walks a copy made by values(), so puts or removes made during the walk do not affect it.
     */
    public Iterator<V> iterator() {
        return values().iterator();
    }
}
