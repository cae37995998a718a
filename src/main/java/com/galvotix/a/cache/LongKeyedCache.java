package com.galvotix.a.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class LongKeyedCache implements Iterable{
    private final HashMap entries = new HashMap();

    public synchronized void put(long id, Object obj) {
        entries.put(id+"",obj);
    }

    public synchronized Object remove(long id) {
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

    public synchronized CopyOnWriteArrayList values(){
        CopyOnWriteArrayList items=new CopyOnWriteArrayList();
        for(Map.Entry entry : (Set<Map.Entry>)entries.entrySet()){
            items.add(entry.getValue());
        }
        return items;
    }

    public synchronized ArrayList keys(){
        ArrayList keys=new ArrayList();
        for(String key : (Set<String>)entries.keySet()){
            keys.add(Long.valueOf(key));
        }
        return keys;
    }

    public synchronized Object get(long id) {
        return entries.get(id+"");
    }

    public Iterator iterator() {
        return values().iterator();
    }
}
