package com.zallevia.mpclient.list;

import com.zallevia.mpclient.callback.ServerConnection;
import com.zallevia.mpclient.log.MpLog;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Reads a list from the server connection.
 *
 * Registers itself as room listener and subscribes to the list of the group key given in the constructor.
 */
public class ListReader extends EntryGroups {

    /**
     * Copy-on-write so listeners can be added or removed while notifyListeners iterates.
     */
    private CopyOnWriteArrayList<ListUpdateListener> listeners = new CopyOnWriteArrayList<ListUpdateListener>();

    final private ServerConnection source;

    /**
     * Subscribes at construction; destroy() must be called to undo both registrations.
     */
    public ListReader(ServerConnection aSource, long aGroupKey) {
        super(aGroupKey);
        source = aSource;
        source.addListReader(this);
        source.subscribeList(groupKey);
    }

    public void destroy() {
        MpLog.logInfo("ListReader: destroy for " + groupKey);
        source.unsubscribeList(groupKey);
        source.removeListReader(this);
    }

    public void addListener(ListUpdateListener aListener) {
        listeners.add(aListener);
    }

    public void removeListener(ListUpdateListener aListener) {
        listeners.remove(aListener);
    }

    /**
     * Notify every listener of the newest data, then return.
     */
    public synchronized void notifyListeners() {
        // Each listener gets its own copies of the lists, taken under this lock, so a listener
        // changing them cannot affect the reader or other listeners; the entry objects are shared.
        for (ListUpdateListener listener : listeners) {
            // Copy data so the listener can modify its copies
            ArrayList<ListGroup> groupsCopy = new ArrayList<ListGroup>(groups);
            ArrayList<ArrayList<ListEntry>> childListsCopy = new ArrayList<ArrayList<ListEntry>>();
            for (ArrayList<ListEntry> group : childLists) {
                childListsCopy.add(new ArrayList<ListEntry>(group));
            }

            listener.onUpdate(groupsCopy, childListsCopy);
        }
    }

}
