/*
 * Authentication request kept as public fields for Encodable and Serializable use; the
 * four-argument constructor fills every field, and the empty one leaves them at their defaults.
 */
package com.zallevia.mpclient;

import com.galvotix.a.socket.Encodable;

import java.io.Serializable;

public class AuthReqPkg implements Encodable, Serializable
{
    private static final long serialVersionUID = 3510295196753533044L;

    public String authKey;
    public String signedData;
    public String signature;
    public boolean checkPro;

    public AuthReqPkg()
    {
        // empty
    }

    /**
     * The arguments come in a different order from the fields: checkPro is second.
     */
    public AuthReqPkg(String authKey, boolean checkPro, String signedData, String signature)
    {
        this.authKey = authKey;
        this.signedData = signedData;
        this.signature = signature;
        this.checkPro = checkPro;
    }
}
