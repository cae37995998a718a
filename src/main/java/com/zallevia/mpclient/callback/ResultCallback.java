package com.zallevia.mpclient.callback;

/**
 * It is for the observer patter in some packages.
 *
 */
public interface ResultCallback {
    /**
     * Result type is untyped; implementers must cast.
     */
    void onResult(Object result);
}
