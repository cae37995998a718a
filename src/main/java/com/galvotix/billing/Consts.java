package com.galvotix.billing;

/**
 * NO_REQUEST_ID (-1) is the default whenever a response or intent carries no request id.
 */
public final class Consts {
    /**
     * A constant used to indicate no request ID.
     */
    public static long NO_REQUEST_ID = -1L;

 
}
