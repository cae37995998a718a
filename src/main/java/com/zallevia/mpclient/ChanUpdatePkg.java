/*
 * A channel id change from chanIdOld to chanIdNew with a description, kept as public fields for
 * Encodable and Serializable use; the constructor takes the old id first.
 */
package com.zallevia.mpclient;

import com.galvotix.a.socket.Encodable;

import java.io.Serializable;

public class ChanUpdatePkg implements Encodable, Serializable
{
    private static final long serialVersionUID = 9069545891702091765L;

    public long chanIdOld;
    public long chanIdNew;
    public String descr;

    public ChanUpdatePkg()
    {
        // empty
    }

    public ChanUpdatePkg(long chanIdOld, long chanIdNew, String descr)
    {
        this.chanIdNew = chanIdNew;
        this.chanIdOld = chanIdOld;
        this.descr = descr;
    }
}
