// Stand-in for the Mobile Ads initialiser under its obfuscated name com.google.android.gms.ads.h:
// a(context, appId) initialises ads, which here only records the app id. No ad is ever fetched.
package com.google.android.gms.ads;

import android.content.Context;

public final class h {
    private static String appId;

    private h() {
    }

    public static synchronized void a(Context context, String applicationId) {
        appId = applicationId;
    }
}
