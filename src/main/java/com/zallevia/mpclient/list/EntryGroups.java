/*
 * Keeps entries in ordered groups, with each group's entries held in a child list at the same
 * index in childLists as the group has in groups, so the two lists must always be changed
 * together. Groups and entries are found by id with linear scans. addGroup inserts a new id or
 * replaces an existing group in place, and addChild inserts a new entry or replaces one with the
 * same id. childCount follows the entry total across groups. When createDefaultGroup is set, group
 * 0 is created at construction and again by clear(), so entries can go to id 0 without any setup.
 */
package com.zallevia.mpclient.list;

import com.zallevia.general.Logger;
import com.zallevia.mpclient.ListGroupDefault;

import java.util.ArrayList;

/**
 * Entries kept in groups, optionally with a default group 0.
 */
public class EntryGroups {

    /**
     * When true, the constructor and clear() append an empty group with id 0 to the then empty
     * group list.
     */
    final protected boolean createDefaultGroup;
    /**
     * Key of the whole list, fixed at construction; it goes into the log tag and is returned by
     * getGroupKey.
     */
    final protected long groupKey;
    /**
     * Replaced in the constructor by "list " plus groupKey; read by log calls and toString.
     */
    protected String tag = "unset";

    // One child list per group, at the same index as in groups.
    protected ArrayList<ArrayList<ListEntry>> childLists = new ArrayList<ArrayList<ListEntry>>();
    /**
     * Must stay as long as childLists: addGroup inserts into both at the same index, and clear()
     * empties both.
     */
    protected ArrayList<ListGroup> groups = new ArrayList<ListGroup>();
    /**
     * Total entries over all groups; only addChild, removeChild and clear() change it.
     */
    protected int childCount = 0;

    public EntryGroups(long groupKey, boolean aCreateDefaultGroup) {
        super();

        this.groupKey = groupKey;
        createDefaultGroup = aCreateDefaultGroup;

        // Tag used in log messages
        tag = "list " + groupKey;

        // With groups still empty, addEmptyGroup puts group 0 at index 0.
        if (createDefaultGroup)
            addEmptyGroup(0);
    }

    public EntryGroups(long groupKey) {
        // Defaults to creating group 0.
        this(groupKey, true);
    }

    /**
     * Returns the first entry in the group's child list whose id matches, or null if none does;
     * the group id must exist, because its index is used directly.
     */
    public synchronized ListEntry findEntry(long aGroupId, long aEntryId) {
        int gIndex = indexOfGroup(aGroupId);
        ArrayList<ListEntry> entries = childLists.get(gIndex);
        for (ListEntry entry : entries) {
            if (entry.getId() == aEntryId)
                return entry;
        }
        return null;
    }

    /**
     * First group with the id; ids are kept unique by addGroup.
     */
    private ListGroup findGroup(long aGroupId) {
        for (ListGroup group : groups) {
            if (group.getId() == aGroupId) {
                return group;
            }
        }
        return null;
    }

    /**
     *
     * @param aGroupId
     * @return "-1" if not found.
     */
    private int indexOfGroup(long aGroupId) {
        // The index found here is also the index of the group's child list in childLists.
        for (int f = 0, len = groups.size(); f < len; f++) {
            ListGroup group = groups.get(f);
            if (group.getId() == aGroupId)
                return f;
        }
        // Every lookup of an unknown group id, including those through getChildList, logs this
        // error.
        Logger.error(tag, "getGroupIndex, group " + aGroupId + " not found");
        return -1;
    }

    /**
     * @return the child list of the group, or null if the group does not exist.
     */
    protected synchronized ArrayList<ListEntry> getChildList(long aGroupId) {
        int gIndex = indexOfGroup(aGroupId);
        return (gIndex >= 0 ? childLists.get(gIndex) : null);
    }

    public synchronized void addEmptyGroup(long aGroupId) {
        // Appends, because groups.size() is one past the last index and addGroup accepts it as an
        // insert position.
        addAutoGroup(aGroupId, groups.size());
    }

    public synchronized void addAutoGroup(long aGroupId, int aIndex) {
        ListGroupDefault group = new ListGroupDefault();
        group.groupId = aGroupId;
        group.name = "auto";
        addGroup(group, aIndex);
    }

    public synchronized void addGroup(ListGroup group, int aIndex) {

        // Valid insert positions are 0 through size inclusive; with 3 groups, an index of 5 or -1
        // becomes 3, which appends.
        if (aIndex < 0 || aIndex > groups.size()) {
            Logger.error(tag, "addGroup(), correct index from " + aIndex + " to " + groups.size());
            aIndex = groups.size();
        }

        ListGroup existingGroup = findGroup(group.getId());

        // A new id inserts the group and a fresh empty child list at the same index, keeping the
        // two lists aligned.
        if (existingGroup == null) {
            childLists.add(aIndex, new ArrayList<ListEntry>());
            groups.add(aIndex, group);
            return;
        }

        // For a known id, the group object is swapped in place: aIndex is ignored, and the child
        // list keeps its entries.
        int gIndex = groups.indexOf(existingGroup);
        if (gIndex >= 0)
            groups.set(gIndex, group);
        else
            Logger.error(tag, "addGroup, error");
    }

    /**
     * @param entry
     * @param aIndex index of the new entry. In case of update, the index stays the same.
     */
    public synchronized boolean addChild(ListEntry entry, int aIndex, long aGroupId) {

        if (entry == null) {
            Logger.error(tag, "addChild(), adding null entry");
            return false;
        }

        long eId = entry.getId();
        // Null when the group id is unknown, in which case nothing is added.
        ArrayList<ListEntry> entries = getChildList(aGroupId);
        if (entries == null) {
            Logger.error(tag, "addChild(), childs null for group " + aGroupId);
            return false;
        }

        // Already in adapter?
        ListEntry existingEntry = findEntry(aGroupId, eId);
        // Matching is by entry id, so a different object with the same id counts as an update.
        boolean update = (null != existingEntry);

        if (update) {
            // Replace the old entry at its index.
            int oldEntryIndex = entries.indexOf(existingEntry);
            if (oldEntryIndex < 0) {
                Logger.error(tag, "addChild(), update entry " + eId + ", but not found in group " + aGroupId);
                return false;
            }
            // An update keeps the old position and leaves childCount unchanged; aIndex plays no
            // part.
            entries.set(oldEntryIndex, entry);
        }
        else {
            // With 2 entries, index 7 or -1 is corrected to 2 and the entry is appended.
            if (aIndex > entries.size() || aIndex < 0) {
                Logger.error(tag, "addChild(), add index " + aIndex + " had to be corrected to " + entries.size());
                aIndex = entries.size();
            }
            entries.add(aIndex, entry);
            childCount++;
        }
        return true;
    }

    public synchronized boolean removeChild(long aGroupId, long aEntryId) {
        ArrayList<ListEntry> group = getChildList(aGroupId);
        if (group == null) {
            Logger.error(tag, "removeChild(), entry " + aEntryId + " childs null for group " + aGroupId + ", not exist");
            return false;
        }

        // Found by id, then removed with List.remove, which matches by equals.
        ListEntry removeItem = findEntry(aGroupId, aEntryId);
        if (removeItem == null) {
            Logger.error(tag, "removeChild(), group " + aGroupId + " child " + aEntryId + " not found");
            return false;
        }

        boolean removeRes = group.remove(removeItem);
        if (removeRes) {
            childCount--;
        }
        else {
            Logger.error(tag, "removeChild(), \"" + tag + "\" failed to remove object " + removeItem.getId());
            return false;
        }
        return true;
    }

    /**
     * Clear all entries.
     */
    public synchronized void clear() {
        // Both lists are emptied together so their indices stay aligned; group 0 is then recreated
        // if configured.
        childLists.clear();
        groups.clear();
        if (createDefaultGroup)
            addEmptyGroup(0);
        childCount = 0;
    }

    public long getGroupKey() {
        return groupKey;
    }

    @Override
    public String toString() {
        // After construction with group key 5, this gives "5 (list 5)".
        String str = "";
        str += groupKey;
        if (tag != null)
            str += " (" + tag + ")";

        return str;
    }
}
