/*
 * Pairs a list id with a ListEntry and an int position, for Encodable and Serializable use; the
 * empty constructor leaves the index at 0.
 */
package com.zallevia.mpclient;

import com.zallevia.mpclient.list.ListEntry;
import com.galvotix.a.socket.Encodable;

import java.io.Serializable;

public class ListEntryPkg implements Encodable, Serializable
{

    private static final long serialVersionUID = 2848893320397795034L;

    public long mListId;
    public ListEntry mListEntry;
    public int mIndex;

    public ListEntryPkg()
    {
    }

    public ListEntryPkg(long listId, ListEntry listEntry, int index)
    {
        mListId = listId;
        mListEntry = listEntry;
        mIndex = index;
    }
}
