package com.galvotix.dominoes;

import com.zallevia.general.Logger;

/**
 * Routes the game's log lines through the shared Logger under the "domino" tag.
 */
public class DebugLog {
	private static final String TAG = "domino";

	public static void log(String str) {
		Logger.info(TAG, str);
	}

	public static void debug(String str) {
		Logger.info(TAG, str);
	}

	public static void warn(String str) {
		Logger.info(TAG, "WARN: " + str);
	}

	public static void error(String str) {
		Logger.error(TAG, str);
	}
}
