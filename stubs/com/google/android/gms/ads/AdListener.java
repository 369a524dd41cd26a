// Stand-in for the Mobile Ads listener: onAdLoaded() is called when an ad has loaded, onAdClosed()
// when a shown ad has closed, onAdFailedToLoad(code) on a load error. The base does nothing;
// subclasses override what they need.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
