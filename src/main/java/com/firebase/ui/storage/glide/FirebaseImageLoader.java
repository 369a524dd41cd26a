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
        return new FirebaseStorageFetcher(model);
    }

    private class FirebaseStorageFetcher implements DataFetcher<InputStream> {

        private StorageReference reference;

        private InputStream stream;

        private StreamDownloadTask streamTask;

        FirebaseStorageFetcher(StorageReference reference) {
            this.reference = reference;
        }


        @Override
        public InputStream loadData(Priority priority) throws Exception {
            return openStream(priority);
        }

        public InputStream openStream(Priority priority) throws Exception {
            // The task from reference.getStream() is kept so that cancel() can act on the same
            // load later.
            streamTask = reference.getStream();
            stream = Tasks.await(streamTask).getStream();
            return stream;
        }

        @Override
        public void cleanup() {
            // Does nothing before openStream() has run. stream is cleared only when close succeeds.
            if (stream != null) {
                try {
                    stream.close();
                    stream = null;
                } catch (IOException e) {
                    Log.w("FirebaseImageLoader", "Could not close stream", e);
                }
            }
        }

        @Override
        public String getId() {
            return reference.getPath();
        }

        @Override
        public void cancel() {
            // streamTask stays null until openStream() runs, so calling cancel() before a load does
            // nothing.
            if (streamTask != null && streamTask.isInProgress()) {
                streamTask.cancel();
            }
        }
    }
}
