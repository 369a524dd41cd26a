// Stand-in for the Facebook SDK initialiser under its obfuscated name com.facebook.h:
// a(context) initialises the SDK, which here only records the application context.
package com.facebook;

import android.content.Context;

public final class h {
    private static Context applicationContext;

    private h() {
    }

    public static synchronized void a(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
