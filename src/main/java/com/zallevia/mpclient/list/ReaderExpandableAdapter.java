/*
 * Connects a ListReader to the expandable group adapter. attach() registers as listener and has
 * the reader push its current data. Each onUpdate then rebuilds the pending groups and entries
 * from the reader's copies and schedules applyPending on the UI handler. detachAdapter only stops
 * updates, while detach also tears down the reader.
 */
package com.zallevia.mpclient.list;

import android.content.Context;
import android.os.Handler;

import com.zallevia.mpclient.log.MpLog;

import java.util.ArrayList;

/**
 * Like the ReaderListAdapter, but with group views.
 */
public abstract class ReaderExpandableAdapter extends SimpleGroupAdapter implements ListUpdateListener {

    private ListReader reader;

    public ReaderExpandableAdapter(Context c, Handler uiHandler, ListReader aReader) {
        super(c, uiHandler);
        reader = aReader;
    }

    public void attach() {
        reader.addListener(this);
        // Pushes the current data at once, instead of waiting for the next change.
        reader.notifyListeners();
    }

    public synchronized void detachAdapter() {
        MpLog.logInfo("ListAdapter: destroyAdapter for " + reader.getGroupKey());
        reader.removeListener(this);
    }

    public synchronized void detach() {
        detachAdapter();
        MpLog.logInfo("ListAdapter: destroy for " + reader.getGroupKey());
        // Also unsubscribes the list key and removes the reader from the connection, which affects
        // any other listener of the same reader.
        reader.destroy();
    }

    @Override
    public synchronized void onUpdate(ArrayList<ListGroup> allGroups, ArrayList<ArrayList<ListEntry>> someEntries) {
        // Each update replaces the whole pending state, so groups absent from allGroups vanish at
        // the next apply.
        clearPending();
        
        /*
         * Copy read data into the pending lists.
         * The UI is updated later, by scheduleUpdate().
         */
        for (int g = 0; g < allGroups.size(); g++) {
            ListGroup group = allGroups.get(g);
            insertGroup(g, group);

            // The child list at index g belongs to the group at index g, so someEntries needs at
            // least as many lists as allGroups.
            ArrayList<ListEntry> groupEntries = someEntries.get(g);
            for (int ii = 0; ii < groupEntries.size(); ii++) {
                ListEntry entry = groupEntries.get(ii);
                // A newly inserted group starts with an empty pending list, so index ii appends
                // and keeps the reader's order.
                insertEntry(entry, group.getId(), ii);
            }
        }
        scheduleUpdate();
    }

}
