/*
 * Chooses a folder for cached image files: ".temp" on external storage when it is mounted,
 * otherwise the app's cache directory, creating it if needed.
 */
package com.lanbetec.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {

    private File cacheDir;


    public FileCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            cacheDir = new File(Environment.getExternalStorageDirectory(), ".temp");
        else
            cacheDir = context.getCacheDir();
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    /**
     * The file name is the decimal hash code of the url, so the same url always maps to the same
     * file.
     */
    public File getFile(String url) {
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }

    public void clear() {
        if (cacheDir != null) {
            File[] files = cacheDir.listFiles();
            if (files != null) {
                for (File f : files)
                    f.delete();
            }
        }
    }
}
