/*
 * Channel join data: channel id, player id, channel description and a private-channel flag, kept
 * as public fields for Encodable and Serializable use.
 */
package com.zallevia.mpclient;

import com.galvotix.a.socket.Encodable;

import java.io.Serializable;

public class ChanJoinPkg implements Encodable, Serializable
{
    private static final long serialVersionUID = -5065535642332685060L;

    public long chanId;
    public long playerId;
    public String chanDescr;
    public boolean mPrivateChan;

    public ChanJoinPkg()
    {
        // empty
    }

    public ChanJoinPkg(long chanId, long playerId, String chanDescr, boolean privateChan)
    {
        this.chanId = chanId;
        this.playerId = playerId;
        this.chanDescr = chanDescr;
        this.mPrivateChan = privateChan;
    }
}
