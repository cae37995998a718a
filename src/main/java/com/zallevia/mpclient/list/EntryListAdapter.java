package com.zallevia.mpclient.list;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zallevia.general.Logger;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * List adapter for one list of entries.
 *
 * Entries are collected in a pending list and copied to the visible list
 * in the UI thread after postRefresh().
 */
public abstract class EntryListAdapter extends BaseAdapter {

    // Selected entry
    private ListEntry selectedEntry = null;

    /**
     * List for the UI
     */
    private ArrayList<ListEntry> visibleEntries = new ArrayList<ListEntry>();

    /**
     * Entries added and removed with addPending/removePending.
     * The pending list is copied to visibleEntries in the UI thread.
     */
    private CopyOnWriteArrayList<ListEntry> pendingEntries = new CopyOnWriteArrayList<ListEntry>();

    /**
     * -1 means no empty layout; otherwise an empty list shows one row with this layout.
     */
    private int emptyLayoutRes = -1;

    protected Handler handler;

    private LayoutInflater inflater;

    /**
     * @param context
     */
    public EntryListAdapter(Activity context, Handler uiHandler) {
        handler = uiHandler;

        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        int count = visibleEntries.size();

        // With an empty layout an empty list reports one row, e.g. 0 entries gives count 1.
        if (count <= 0 && emptyLayoutRes != -1) {
            return 1;
        } else {
            return count;
        }
    }

    public ListEntry getEntry(int position) {
        if (position >= 0 && position < visibleEntries.size()) {
            return (ListEntry) visibleEntries.get(position);

        } else if (visibleEntries.isEmpty() && emptyLayoutRes != -1) {
            // Only the empty layout is shown.
            return null;
        } else {
            // Out of bounds
            Logger.error("CListAdapter", "getItem index " + position + " out of bounds");
            return null;
        }
    }

    public Object getItem(int position) {
        return getEntry(position);
    }

    /**
     * The empty-layout row and invalid positions get id -1.
     */
    public long getItemId(int position) {
        if (visibleEntries.isEmpty())
            return -1;

        ListEntry entry = getEntry(position);
        return (entry != null ? entry.getId() : -1);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup rootList) {
        // With no entries and no empty layout convertView is returned unchanged, possibly null.
        if (!visibleEntries.isEmpty()) {
            if (convertView == null) {
                convertView = inflater.inflate(getItemLayoutId(), rootList, false);
            }

            ListEntry entry = getEntry(position);
            if (entry != null) {

                bindView(entry, convertView);
            }
        }
        else if (emptyLayoutRes != -1 && convertView == null) {
            // Do not need a Holder for this:
            convertView = inflater.inflate(emptyLayoutRes, rootList, false);
        }
        return convertView;
    }

    /**
     * Type 1 for the empty layout, type 0 for entries.
     */
    @Override
    public int getItemViewType(int position) {
        // Type 1 exists only when an empty layout is set, matching getViewTypeCount.
        if (visibleEntries.isEmpty() && emptyLayoutRes != -1)
            return 1;
        else
            return 0;
    }

    public int getViewTypeCount() {
        return (emptyLayoutRes != -1) ? 2 : 1;
    }

    /**
     * Add entry to the list.
     *
     * @param entry
     */
    public synchronized void addPending(ListEntry entry) {
        pendingEntries.add(entry);
    }

    public synchronized void removePending(ListEntry entry) {
        // Compares by reference, so only the same object clears the selection.
        if (selectedEntry == entry)
            selectedEntry = null;
        pendingEntries.remove(entry);
    }

    /**
     * @param aId
     * @return Entry to the given Id, or null.
     */
    public synchronized ListEntry findPending(long aId) {
        for (ListEntry entry : pendingEntries) {
            if (entry.getId() == aId)
                return entry;
        }
        return null;
    }

    /**
     * Post copying the pending list to the UI.
     */
    public void postRefresh() {
        // Each call posts another publish task; updates are not merged.
        handler.post(publishTask);
    }

    /**
     * Clear the pending list.
     */
    public void clearPending() {
        pendingEntries.clear();
    }

    /**
     * Copy the pending list to the visible list and notify the UI. Runs in UI thread.
     */
    public void publishPending() {
        // The copy takes a snapshot, so later pending changes do not reach the UI until the next
        // publish.
        visibleEntries = new ArrayList<ListEntry>(pendingEntries);

        notifyDataSetChanged();
    }

    /**
     * Clear the pending list and publish the empty list.
     */
    public void clearAndPublish() {
        pendingEntries.clear();
        publishPending();
    }

    private final Runnable publishTask = new PublishRunnable(this);

    private final Runnable clearTask = new ClearRunnable(this);

    public void setEmptyLayout(int aEmptyLayoutRes) {
        emptyLayoutRes = aEmptyLayoutRes;
    }

    /**
     * @return Layout, like R.layout.my_text.
     */
    public abstract int getItemLayoutId();

    /**
     * Override this to update the UI with current ListEntry values.
     *
     * @param view View layout, created from getItemLayoutId().
     */
    public abstract void bindView(ListEntry item, View view);

}
