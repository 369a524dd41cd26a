// Stand-in for the Facebook app-events logger: activateApp(application) activates app-event
// logging, which here only records the activated application.
package com.facebook.appevents;

import android.app.Application;

public final class AppEventsLogger {
    private static Application activated;

    private AppEventsLogger() {
    }

    public static synchronized void activateApp(Application application) {
        activated = application;
    }
}
