// Stand-in for the Mobile Ads listener (obfuscated member names as the code calls them): b() is
// called when an ad has loaded, a() when a shown ad has closed, onAdFailedToLoad(code) on a load
// error. The base does nothing; subclasses override what they need.
package com.google.android.gms.ads;

public class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
