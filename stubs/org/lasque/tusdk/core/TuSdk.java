// Stand-in for the TuSdk camera and editing SDK's entry point: init(context, key) stores the
// application context and key (no key is checked); enableDebugLog switches the stand-ins' logging.
package org.lasque.tusdk.core;

import android.content.Context;
import android.util.Log;

public final class TuSdk {
    private static Context appContext;
    private static String appKey;
    private static boolean debugLog;

    private TuSdk() {
    }

    public static synchronized void enableDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public static synchronized void init(Context context, String key) {
        appContext = context.getApplicationContext();
        appKey = key;
        log("init");
    }

    /** Logs a line under the tag "TuSdk" when debug logging is on. */
    public static synchronized void log(String message) {
        if (debugLog) Log.d("TuSdk", message);
    }
}
