package com.zallevia.mpclient.list;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.zallevia.mpclient.log.MpLog;
import com.galvotix.util.array.ArrayUtil;
import com.galvotix.a.cache.LongKeyedCache;

import java.util.ArrayList;

/**
 * Expandable list adapter.
 *
 * Groups and entries are collected in pending lists and copied to the displayed
 * lists in the UI thread by applyPending().
 */
public abstract class SimpleGroupAdapter extends BaseExpandableListAdapter {

    /**
     * Expandable adapter with pending lists filled from any thread and displayed arrays rebuilt on
     * the UI handler, so the views never see half-built data.
     */
    final private Handler handler;

    // Pending data, copied to the displayed lists by applyPending().
    private final ArrayList<ArrayList<ListEntry>> pendingChildren = new ArrayList<ArrayList<ListEntry>>();
    private final ArrayList<ListGroup> pendingGroups = new ArrayList<ListGroup>();
    private final LayoutInflater inflater;

    private ArrayList<ArrayList<ListEntry>> childEntries = new ArrayList<ArrayList<ListEntry>>();
    /**
     * childCounts, childTypes and emptyGroups are indexed by displayed group position and are
     * rebuilt together in applyPending.
     */
    private int[] childCounts = new int[0];
    private int[] childTypes = new int[0];
    private ArrayList<ListGroup> groups = new ArrayList<ListGroup>();
    private int[] groupTypes = new int[0];
    private boolean[] emptyGroups = new boolean[0];
    private int groupCount = 0;

    /**
     * Group id to Boolean, for expanded groups.
     */
    private LongKeyedCache expandedGroups = new LongKeyedCache();

    /**
     * @return view layout ID like R.layout.a_path
     */
    public abstract int getGroupViewType(ListGroup group);

    /**
     * View resources.
     */
    private ArrayList<Integer> viewTypeIds = new ArrayList<Integer>();
    private ArrayList<ArrayList<Integer>> typeLists = new ArrayList<>();

    /**
     * Group id to index in viewTypeIds.
     */
    private LongKeyedCache groupViewTypes = new LongKeyedCache();

    /**
     * Group id to the view type index of the single child shown when the group is empty.
     */
    private LongKeyedCache emptyViewTypes = new LongKeyedCache();

    /**
     * Number of registered view types.
     */
    private int viewTypeCount = 0;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Throws for an empty group shown through its empty view, since that child position has no
        // entry.
        return getEntry(groupPosition, childPosition);
    }


    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    public SimpleGroupAdapter(Context ctx, Handler uiHandler) {
        handler = uiHandler;
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public abstract void bindChildView(ListEntry entry, View view);

    public ListEntry getEntry(int groupPosition, int childPosition) {
        return (ListEntry) childEntries.get(groupPosition).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Returns -1 for the placeholder child of an empty group.
        ArrayList<ListEntry> children = childEntries.get(groupPosition);

        // -1 past the end of the list.
        if (childPosition >= children.size())
            return -1;

        ListEntry entry = children.get(childPosition);
        return entry.getId();
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            // Inflates by the group's child type, the empty view type or the group view type;
            // recycled views are reused as given.
            int resource = viewTypeIds.get(childTypes[groupPosition]);
            convertView = inflater.inflate(resource, parent, false);
        }


        // An empty group's placeholder child is bound with the group header instead of an entry.
        if (!emptyGroups[groupPosition])
            bindChildView(getEntry(groupPosition, childPosition), convertView);
        else
            bindGroupHeader(getGroupItem(groupPosition), convertView);
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return childCounts[groupPosition];
    }

    public ListGroup getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groupCount;
    }

    public long getGroupId(int groupPosition) {
        return getGroupItem(groupPosition).getId();
    }

    /***
     * Override to set the view fields from the ListGroup.
     *
     * @param group ListGroup to use.
     * @param isExpanded true if the group is expanded.
     * @param groupView Inflated view with the given type ID.
     */
    abstract public void bindGroupView(ListGroup group, boolean isExpanded, View groupView);

    /**
     * Override this if you have empty groups.
     *
     * @param group
     */
    public void bindGroupHeader(ListGroup group, View headerView) {

    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // getGroupViewType returns a layout resource, inflated directly; a recycled view of another
        // group's layout, which the list hands on as groups share one view type, is not reused.
        int vType = getGroupViewType(getGroupItem(groupPosition));
        if (convertView == null || convertView.getTag(vType) == null) {
            convertView = inflater.inflate(vType, parent, false);
            convertView.setTag(vType, Boolean.TRUE);
        }
        bindGroupView(getGroupItem(groupPosition), isExpanded, convertView);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * @param groupPosition
     * @param positionWithinGroup
     * @return The index of the child view type of the group.
     */
    @Override
    public int getChildType(int groupPosition, int positionWithinGroup) {
        // All children in a group share one type, an index into viewTypeIds.
        return childTypes[groupPosition];
    }

    @Override
    public int getChildTypeCount() {
        // Counts every registered resource, including group and empty view types, so child types
        // stay in range.
        return viewTypeCount;
    }

    /**
     *
     * @param aGroupKey
     * @param resource The resource, like R.layout.my_name
     */
    public void setGroupViewType(long aGroupKey, int resource) {
        int viewIndex = viewTypeIndex(resource);
        groupViewTypes.put(aGroupKey, viewIndex);
    }

    public void setEmptyViewType(long aGroupKey, int resourceId) {
        int viewIndex = viewTypeIndex(resourceId);
        emptyViewTypes.put(aGroupKey, viewIndex);
    }

    /**
     * Register a view resource ID, and return the index of the view types.
     *
     * @param resource
     * @return The index of the view type, like 0 when this is the first view resource.
     */
    private synchronized int viewTypeIndex(int resource) {
        // Unboxed compare of Integer to int, so equal resource ids match.
        for (int f = 0; f < viewTypeIds.size(); f++) {
            if (viewTypeIds.get(f) == resource)
                return f;
        }

        viewTypeIds.add(resource);
        viewTypeCount = viewTypeIds.size();
        // Example: registering A then B gives 0 and 1; registering A again returns 0.
        return (viewTypeIds.size() - 1);
    }

    public void expandGroup(long id) {
        expandedGroups.put(id, true);
    }

    public void collapseGroup(long id) {
        expandedGroups.remove(id);
    }

    /**
     * Only expanded groups are stored, since collapse removes the key.
     */
    public long[] getExpandedGroupIds() {
        return ArrayUtil.toLongArray(expandedGroups.keys());
    }

    public boolean isGroupExpanded(long id) {
        Boolean expanded = (Boolean) expandedGroups.get(id);
        // Groups never expanded count as collapsed.
        return (expanded == null ? false : expanded);
    }

    private synchronized int pendingGroupIndex(long aGroupId) {
        for (int g = 0, len = pendingGroups.size(); g < len; g++) {
            ListGroup group = pendingGroups.get(g);
            if (group.getId() == aGroupId)
                return g;
        }
        return -1;
    }

    /**
     * Add a group to the pending list, to be displayed when scheduleUpdate() is called.
     *
     * @param aIndex Position in the list
     * @param aGroup The ListGroup to add or replace.
     */
    public synchronized void insertGroup(int aIndex, ListGroup aGroup) {
        // Out-of-range indexes append rather than throw.
        if (aIndex < 0 || aIndex > pendingGroups.size()) {
            MpLog.logError("addGroup(), correct index from " + aIndex + " to " + pendingGroups.size());
            aIndex = pendingGroups.size();
        }

        int groupIndex = pendingGroupIndex(aGroup.getId());

        // A new group gets an empty child list at the same index; a known id keeps its position
        // and children.
        if (groupIndex < 0) {
            // Not in adapter before?
            pendingGroups.add(aIndex, aGroup);
            pendingChildren.add(aIndex, new ArrayList<ListEntry>());
        }
        else {
            // Just replace the old one.
            pendingGroups.set(groupIndex, aGroup);
        }
    }

    /**
     * Insert item into the pending list.
     *
     * @param entry
     * @param aGroupId
     * @param aIndex
     */
    public synchronized void insertEntry(ListEntry entry, long aGroupId, int aIndex) {
        // The group must be inserted first, or the entry is dropped with an error.
        int groupIndex = pendingGroupIndex(aGroupId);
        if (groupIndex < 0) {
            MpLog.logError("SimpleGroupAdapter: addEntry(), group " + aGroupId + " not exist");
            return;
        }

        ArrayList<ListEntry> pendingList = pendingChildren.get(groupIndex);
        // Out-of-range indexes append, like for groups.
        if (aIndex < 0 || aIndex > pendingList.size()) {
            MpLog.logError("SimpleGroupAdapter: correct index " + aIndex + " to " + pendingList.size());
            aIndex = pendingList.size();
        }

        pendingList.add(aIndex, entry);
    }

    public synchronized void clearPending() {
        pendingChildren.clear();
        pendingGroups.clear();
    }

    public synchronized void scheduleUpdate() {
        // Removing the queued runnable first collapses several quick updates into one applyPending
        // call.
        handler.removeCallbacks(updater);
        handler.post(updater);
    }

    private final Runnable updater = new GroupUpdateRunnable(this);

    /**
     * Change Managed Data and notify the UI, then return.
     * Runs in UI thread.
     */
    public synchronized void applyPending() {
        // Must run on the UI thread, since it replaces data the list view reads and then notifies
        // it.
        MpLog.logInfo("SimpleGroupAdapt: runUpdate(), groups " + pendingGroups.size());

        groups = new ArrayList<ListGroup>();
        childEntries = new ArrayList<ArrayList<ListEntry>>();

        for (int totalGroups = pendingGroups.size(), g = 0; g < totalGroups; g++) {
            ListGroup group = pendingGroups.get(g);
            long gid = group.getId();

            // Omit groups without view resource, set with setGroupViewType().
            if (groupViewTypes.get(gid) == null) {
                MpLog.logError("SimpleGroupAdapt: runUpdate(), no view type for group id " + group.getId() + " index " + g);
                continue;
            }

            groups.add(group);
            // Copy the list so it will not be modified after this loop.
            ArrayList<ListEntry> childList = new ArrayList<ListEntry>(pendingChildren.get(g));
            childEntries.add(childList);
        }

        groupCount = groups.size();
        childCounts = new int[groupCount];
        childTypes = new int[groupCount];
        emptyGroups = new boolean[groupCount];
        // An empty group with an empty view type shows one placeholder child; without one it shows
        // no children.
        for (int g = 0; g < groupCount; g++) {
            ArrayList<ListEntry> childList = childEntries.get(g);
            ListGroup group = groups.get(g);
            long gid = group.getId();
            Integer emptyViewType = (Integer) emptyViewTypes.get(gid);

            if (childList.isEmpty() && emptyViewType != null) {
                childCounts[g] = 1;
                // Example: empty group with empty type 2 gets count 1 and type 2; a group with 3
                // entries gets count 3 and its group view type.
                childTypes[g] = (Integer) emptyViewType;
            }
            else {
                childCounts[g] = childList.size();
                childTypes[g] = (Integer) groupViewTypes.get(gid);
            }

            // Set by the real list size, so getChildView binds the header for the placeholder.
            emptyGroups[g] = childList.isEmpty();
        }

        notifyDataSetChanged();
    }

}
