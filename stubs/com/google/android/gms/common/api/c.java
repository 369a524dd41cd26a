// Stand-in for the Play services GoogleApiClient under its obfuscated name
// com.google.android.gms.common.api.c: c() connects, d() disconnects (both at once, no service
// behind them); c.a_2 is its builder, which records the APIs added with a(api).
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class c {
    private final List<Api> apis;
    private boolean connected;

    c(List<Api> apis) {
        this.apis = apis;
    }

    /** Connects the client. */
    public synchronized void c() {
        connected = true;
    }

    /** Disconnects the client. */
    public synchronized void d() {
        connected = false;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public boolean hasApi(Api api) {
        return apis.contains(api);
    }

    public static class a_2 {
        private final List<Api> apis = new ArrayList<>();

        public a_2(Context context) {
            // No service to bind to, so the context is not kept.
        }

        public a_2 a(Api api) {
            apis.add(api);
            return this;
        }

        public c b() {
            return new c(new ArrayList<>(apis));
        }
    }
}
