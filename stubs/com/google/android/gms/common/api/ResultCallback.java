// Stand-in for the Play services result callback: onResult(result) is called on the main looper.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {
    void onResult(R result);
}
