/*
 * News list entry with a date timestamp, message text and a URI string; getId returns the entry
 * id.
 */
package com.zallevia.mpclient;

import com.zallevia.mpclient.list.ListEntry;
import com.galvotix.a.socket.Encodable;

import java.io.Serializable;

public class NewsItem implements ListEntry, Encodable, Serializable
{
    private static final long serialVersionUID = -2363326532711700905L;
    
    public long mEntry;
    public long mTsDate;
    public String mMessage;
    public String mUri;

    public NewsItem()
    {
    }

    public NewsItem(long entry, long tsDate, String message, String uri)
    {
        mEntry = entry;
        mTsDate = tsDate;
        mMessage = message;
        mUri = uri;
    }

    public long getId()
    {
        return mEntry;
    }
}
