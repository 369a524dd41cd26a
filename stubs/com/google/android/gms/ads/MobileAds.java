// Stand-in for the Mobile Ads initialiser: initialize(context, appId) initialises ads, which here
// only records the app id. No ad is ever fetched.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private static String appId;

    private MobileAds() {
    }

    public static synchronized void initialize(Context context, String applicationId) {
        appId = applicationId;
    }
}
