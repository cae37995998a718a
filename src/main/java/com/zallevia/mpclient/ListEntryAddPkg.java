/*
 * Pairs a list id with one ListEntry of any implementing type, such as PlayerInfo or
 * HighscoreItem, for Encodable and Serializable use.
 */
package com.zallevia.mpclient;

import com.zallevia.mpclient.list.ListEntry;
import com.galvotix.a.socket.Encodable;

import java.io.Serializable;

public class ListEntryAddPkg implements Encodable, Serializable
{
    private static final long serialVersionUID = -7491015122945038662L;

    public long mListId;
    public ListEntry mListEntry;

    public ListEntryAddPkg()
    {
    }

    public ListEntryAddPkg(long listId, ListEntry listEntry)
    {
        mListId = listId;
        mListEntry = listEntry;
    }
}
