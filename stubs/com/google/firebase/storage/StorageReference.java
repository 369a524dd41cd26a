// Stand-in for a Firebase Storage reference: a path inside a bucket folder on local disk.
// getFile copies the object to a file, getBytes reads it (failing past the limit), getStream opens
// it. The (small, local) work is done at once; the task's listeners run on the main looper.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {
    private final File bucket;
    private final String path;

    StorageReference(File bucket, String path) {
        this.bucket = bucket;
        this.path = normalize(path);
    }

    private static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (sb.length() > 0) sb.append('/');
            sb.append(part);
        }
        return sb.toString();
    }

    public StorageReference child(String childPath) {
        return new StorageReference(bucket, path + "/" + childPath);
    }

    /** The object's path in its bucket, starting with "/". */
    public String getPath() {
        return "/" + path;
    }

    private File object() throws FileNotFoundException {
        File file = new File(bucket, path);
        if (!file.isFile()) {
            throw new FileNotFoundException("Object does not exist at location: " + getPath());
        }
        return file;
    }

    /** Downloads the object into destination. */
    public FileDownloadTask getFile(File destination) {
        FileDownloadTask task = new FileDownloadTask();
        try (InputStream in = new FileInputStream(object());
             OutputStream out = new FileOutputStream(destination)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            task.complete(new FileDownloadTask.TaskSnapshot());
        } catch (IOException e) {
            task.fail(e);
        }
        return task;
    }

    /** Reads the whole object; fails when it is larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        Task<byte[]> task = new Task<>();
        try {
            File file = object();
            if (file.length() > maxDownloadSizeBytes) {
                throw new IOException("Object " + getPath() + " is " + file.length()
                        + " bytes, more than the limit of " + maxDownloadSizeBytes);
            }
            byte[] data = new byte[(int) file.length()];
            try (InputStream in = new FileInputStream(file)) {
                int off = 0;
                int n;
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
            }
            task.complete(data);
        } catch (IOException e) {
            task.fail(e);
        }
        return task;
    }

    /** Opens the object for reading; the snapshot's getStream() gives the open stream. */
    public StreamDownloadTask getStream() {
        StreamDownloadTask task = new StreamDownloadTask();
        try {
            task.complete(new StreamDownloadTask.TaskSnapshot(new FileInputStream(object())));
        } catch (IOException e) {
            task.fail(e);
        }
        return task;
    }
}
