// Stand-in for the Mobile Ads interstitial: loadAd(request) reports "loaded" (onAdLoaded()) on the
// main looper, so a listener set right after loadAd still hears it; show() shows the loaded ad,
// which here shows nothing and uses the ad up.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        // Nothing to set up: no ad is ever fetched.
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    /** Shows the ad if one is loaded: nothing to draw, so it is only used up. */
    public void show() {
        loaded = false;
    }
}
