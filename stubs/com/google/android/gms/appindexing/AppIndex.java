// Stand-in for App Indexing: AppIndex.API is the API to add to the client;
// AppIndex.AppIndexApi.start(client, action) starts and end(client, action) ends a view of a page.
// With nothing to index into, each answers a success Status when the client is connected and has
// the API, and an error Status otherwise, delivered to the callback on the main looper.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class AppIndex {
    public static final Api API = new Api("AppIndex");
    public static final IndexApi AppIndexApi = new IndexApi();

    private AppIndex() {
    }

    public static class IndexApi {
        /** Starts a view of the action's page. */
        public PendingResult<Status> start(GoogleApiClient client, Action action) {
            return answer(client, action, "start");
        }

        /** Ends a view of the action's page. */
        public PendingResult<Status> end(GoogleApiClient client, Action action) {
            return answer(client, action, "end");
        }

        private PendingResult<Status> answer(GoogleApiClient client, Action action, String what) {
            if (client == null || !client.isConnected() || !client.hasApi(API)) {
                return new PendingResult<>(new Status(Status.ERROR, "client not connected with the AppIndex API"));
            }
            return new PendingResult<>(new Status(Status.SUCCESS, what + " " + action.url));
        }
    }
}
