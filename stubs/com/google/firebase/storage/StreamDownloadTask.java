// Stand-in for the Firebase Storage stream download task: a Task whose TaskSnapshot gives the
// object's open stream. cancel() fails a task that has not yet ended.
package com.google.firebase.storage;

import java.io.InputStream;
import java.util.concurrent.CancellationException;

import com.google.android.gms.tasks.Task;

public class StreamDownloadTask extends Task<StreamDownloadTask.TaskSnapshot> {

    StreamDownloadTask() {
    }

    public boolean isInProgress() {
        return !isComplete();
    }

    /** Cancels the download; false when it had already ended. */
    public boolean cancel() {
        if (isComplete()) return false;
        fail(new CancellationException("download cancelled"));
        return true;
    }

    public static class TaskSnapshot {
        private final InputStream stream;

        TaskSnapshot(InputStream stream) {
            this.stream = stream;
        }

        public InputStream getStream() {
            return stream;
        }
    }
}
