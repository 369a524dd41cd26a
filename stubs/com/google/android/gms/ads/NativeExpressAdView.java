// Stand-in for the Mobile Ads native express view: the same labelled grey box as AdView, 150dp
// high when wrap_content. No ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class NativeExpressAdView extends AdView {
    public NativeExpressAdView(Context context, AttributeSet attrs) {
        super(context, attrs, 150);
    }
}
