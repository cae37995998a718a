/*
 * Two outcomes of a reconnect attempt: SUCCESS or FAILED.
 */
package com.zallevia.mpclient;

public enum ReconnectResult {
	SUCCESS, FAILED
}
