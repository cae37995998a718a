/*
 * Declares a single refresh method with no arguments and no result.
 */
package com.galvotix.dominoes.gameview;

public interface Refreshable {
	void refresh();
}
