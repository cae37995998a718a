/*
 * Feeds a single-list EntryListAdapter from a ListReader. attach() registers as listener and
 * requests the current data. Each onUpdate copies only the first group's entries into the pending
 * list and posts a refresh to the UI handler. The first constructor creates its own reader for the
 * group key.
 */
package com.zallevia.mpclient.list;

import android.app.Activity;
import android.os.Handler;

import com.zallevia.mpclient.callback.ServerConnection;
import com.zallevia.mpclient.log.MpLog;

import java.util.ArrayList;

/**
 * Adapter with a list reader instance.
 */
public abstract class ReaderListAdapter
        extends EntryListAdapter
        implements ListUpdateListener {

    final protected ListReader reader;

    public ReaderListAdapter(Activity c, ServerConnection m, Handler uiHandler, long groupKey) {
        // The new reader registers with the connection and subscribes to the list immediately,
        // before attach() is called.
        this(c, uiHandler, new ListReader(m, groupKey));
    }

    public ReaderListAdapter(Activity c, Handler uiHandler, ListReader aReader) {
        super(c, uiHandler);
        reader = aReader;
    }

    public void attach() {
        reader.addListener(this);
        reader.notifyListeners();
    }

    public synchronized void detachAdapter() {
        MpLog.logInfo("ListAdapter: destroyAdapter for " + reader.getGroupKey());
        reader.removeListener(this);
    }

    public synchronized void detach() {
        detachAdapter();
        MpLog.logInfo("ListAdapter: destroy for " + reader.getGroupKey());
        // Unsubscribes the list key and removes the reader from the connection, which affects any
        // other listener of the same reader.
        reader.destroy();
    }

    /**
     * Read data from reader.
     */
    public synchronized void onUpdate(ArrayList<ListGroup> aGroup, ArrayList<ArrayList<ListEntry>> entries) {
        clearPending();

        // Only the entries of the first group are shown; with the reader's default setup this is
        // group 0, created at construction and by clear().
        if (entries.size() > 0) {
            ArrayList<ListEntry> firstGroup = entries.get(0);
            for (int f = 0; f < firstGroup.size(); f++) {
                ListEntry item = firstGroup.get(f);
                addPending(item);
            }
        }
        // Posted even when nothing was added, so an empty update publishes an empty visible list.
        postRefresh();
    }

}
