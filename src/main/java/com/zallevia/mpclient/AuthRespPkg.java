/*
 * Authentication reply with pro and banned flags and a registration timestamp, kept as public
 * fields for Encodable and Serializable use.
 */
package com.zallevia.mpclient;

import com.galvotix.a.socket.Encodable;

import java.io.Serializable;

public class AuthRespPkg implements Encodable, Serializable
{

    private static final long serialVersionUID = 3046636791754302161L;

    public boolean isPro;
    public long tsRegistered;
    public boolean isBanned;

    public AuthRespPkg()
    {
        // empty
    }

    /**
     * Both flags come before the timestamp in the argument order.
     */
    public AuthRespPkg(boolean isPro, boolean isBanned, long tsRegistered)
    {
        this.tsRegistered = tsRegistered;
        this.isPro = isPro;
        this.isBanned = isBanned;
    }
}
