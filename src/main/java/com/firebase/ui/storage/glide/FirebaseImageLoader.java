package com.firebase.ui.storage.glide;

import android.util.Log;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.bumptech.glide.Priority;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StreamDownloadTask;

import java.io.IOException;
import java.io.InputStream;

/**
 * Hands out one fetcher per model; the requested width and height are not used.
 */
public class FirebaseImageLoader implements StreamModelLoader<StorageReference> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(final StorageReference model, int width, int height) {
        return new a_3(model);
    }

    private class a_3 implements DataFetcher<InputStream> {

        private StorageReference b;

        private InputStream d;

        private StreamDownloadTask c;

        a_3(StorageReference reference) {
            b = reference;
        }


        @Override
        public InputStream loadData(Priority priority) throws Exception {
            return b(priority);
        }

        public InputStream b(Priority priority) throws Exception {
            // The handle from b.getStream() is kept in c so that c() can act on the same load later.
            c = b.getStream();
            d = Tasks.await(c).getStream();
            return d;
        }

        @Override
        public void cleanup() {
            // Does nothing before b() has run. d is cleared only when close succeeds.
            if (d != null) {
                try {
                    d.close();
                    d = null;
                } catch (IOException e) {
                    Log.w("FirebaseImageLoader", "Could not close stream", e);
                }
            }
        }

        @Override
        public String getId() {
            return b.getPath();
        }

        @Override
        public void cancel() {
            // c stays null until b() runs, so calling cancel() before a load does nothing.
            if (c != null && c.isInProgress()) {
                c.cancel();
            }
        }
    }
}
