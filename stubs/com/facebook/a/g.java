// Stand-in for the Facebook app-events logger under its obfuscated name com.facebook.a.g:
// a(application) activates app-event logging, which here only records the activated application.
package com.facebook.a;

import android.app.Application;

public final class g {
    private static Application activated;

    private g() {
    }

    public static synchronized void a(Application application) {
        activated = application;
    }
}
