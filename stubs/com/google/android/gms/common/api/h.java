// Stand-in for the Play services result callback under its obfuscated name
// com.google.android.gms.common.api.h: a(result) is called on the main looper.
package com.google.android.gms.common.api;

public abstract class h<R> {
    public abstract void a(R result);
}
