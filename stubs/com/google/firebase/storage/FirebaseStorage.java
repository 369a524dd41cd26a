// Stand-in for Firebase Storage, served from a local folder: a bucket URL gs://B/path is the
// folder B/path under the root named by the system property "firebase.storage.root" (default
// "stubs/storage", relative to the working directory, the project root under Maven).
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    public static final String ROOT_PROPERTY = "firebase.storage.root";

    private static FirebaseStorage instance;

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** The reference for a gs://bucket/path URL. */
    public StorageReference getReferenceFromUrl(String url) {
        if (url == null || !url.startsWith("gs://") || url.length() == "gs://".length()) {
            throw new IllegalArgumentException("Not a gs:// storage URL: " + url);
        }
        String rest = url.substring("gs://".length());
        int slash = rest.indexOf('/');
        String bucket = slash < 0 ? rest : rest.substring(0, slash);
        String path = slash < 0 ? "" : rest.substring(slash + 1);
        // The setting is read on each call, so a changed root takes effect at once.
        File root = new File(System.getProperty(ROOT_PROPERTY, "stubs/storage"));
        return new StorageReference(new File(root, bucket), path);
    }
}
