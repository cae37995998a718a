/*
 * List id, entry and position plus an mUpdate flag; it implements Encodable but not Serializable,
 * and the constructor fills all four fields.
 */
package com.zallevia.mpclient;

import com.zallevia.mpclient.list.ListEntry;
import com.galvotix.a.socket.Encodable;

public class ListEntryPkg2 implements Encodable
{
    public long mListId;
    public ListEntry mListEntry;
    public int mIndex;
    public boolean mUpdate;

    public ListEntryPkg2()
    {
    }

    public ListEntryPkg2(long listId, ListEntry listEntry, int index, boolean update)
    {
        mListId = listId;
        mListEntry = listEntry;
        mIndex = index;
        mUpdate = update;
    }
}
