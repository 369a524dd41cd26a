// Stand-in for App Indexing under its obfuscated name com.google.android.gms.a.b: b.a is the API
// to add to the client; b.c.a(client, action) starts and b.c.b(client, action) ends a view of a
// page. With nothing to index into, each answers a success Status when the client is connected
// and has the API, and an error Status otherwise, delivered to the callback on the main looper.
package com.google.android.gms.a;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class b {
    public static final Api a = new Api("AppIndex");
    public static final IndexApi c = new IndexApi();

    private b() {
    }

    public static class IndexApi {
        /** Starts a view of the action's page. */
        public PendingResult<Status> a(com.google.android.gms.common.api.c client, a_2 action) {
            return answer(client, action, "start");
        }

        /** Ends a view of the action's page. */
        public PendingResult<Status> b(com.google.android.gms.common.api.c client, a_2 action) {
            return answer(client, action, "end");
        }

        private PendingResult<Status> answer(com.google.android.gms.common.api.c client, a_2 action, String what) {
            if (client == null || !client.isConnected() || !client.hasApi(a)) {
                return new PendingResult<>(new Status(Status.ERROR, "client not connected with the AppIndex API"));
            }
            return new PendingResult<>(new Status(Status.SUCCESS, what + " " + action.url));
        }
    }
}
