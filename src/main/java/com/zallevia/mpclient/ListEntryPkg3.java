/*
 * List entry data keyed by list, entry and group ids, with groupId defaulting to 0; clone copies
 * every field but shares the same entry object.
 */
package com.zallevia.mpclient;

import com.zallevia.mpclient.list.ListEntry;
import com.galvotix.a.socket.Encodable;

public class ListEntryPkg3 implements Encodable
{
    public long listId;
    public long entryId;
    public long groupId = 0;
    public ListEntry entry;
    public int index;
    public boolean updateUnused;

    public ListEntryPkg3 clone()
    {
        ListEntryPkg3 pkgCopy = new ListEntryPkg3();
        pkgCopy.listId = listId;
        pkgCopy.entryId = entryId;
        pkgCopy.groupId = groupId;
        pkgCopy.entry = entry;
        pkgCopy.index = index;
        pkgCopy.updateUnused = updateUnused;
        return pkgCopy;
    }
}
