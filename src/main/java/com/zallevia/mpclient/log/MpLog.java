/*
 * Sends client log lines to the shared logger under the "mpclient" tag; setDebugMode turns that
 * logger on or off.
 */
package com.zallevia.mpclient.log;

import com.zallevia.general.Logger;

public class MpLog {

    public static void logInfo(String str) {
        Logger.info("mpclient", str);
    }

    public static void logError(String str) {
        Logger.error("mpclient", str);
    }

    public static void setDebugMode(boolean isDebuggable) {
        Logger.setEnabled(isDebuggable);
    }
}
