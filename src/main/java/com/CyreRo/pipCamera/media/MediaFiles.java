/*
 * Names, locates and saves JPEG images and registers them with the system media store. saveBitmap
 * writes the bitmap to a path the caller chooses and inserts a MediaStore row for it. getAlbumPath
 * gives a folder named after the app on external storage, and getAppName supplies that name and
 * the description text.
 */
package com.CyreRo.pipCamera.media;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import com.CyreRo.pipCameraPlush.R;

public class MediaFiles {

    /**
     * mkdir creates only the last level, so parent must already exist; the File is returned
     * whether or not a directory was created.
     */
    private static File ensureDirectory(File parent, String subdirectory) {
        File result = new File(parent, subdirectory);
        if (!result.exists()) {
            result.mkdir();
        }
        return result;
    }

    public static String generateFileName() {
        // Create an image file name
        String timeStamp = DateFormat.format("yyyyMMdd_kkmmss", new Date()).toString();
        return "IMG_" + timeStamp + ".jpg";
    }

    public static String getAlbumPath(Context context) {
        File externalDirectory = Environment.getExternalStorageDirectory();
        return ensureDirectory(externalDirectory, getAppName(context)).getPath();
    }


    public static String saveBitmap(Bitmap bitmap, String path, Context context) {
        long dateTaken = System.currentTimeMillis();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // Quality 100 is the highest JPEG setting; compress writes to the stream and leaves
            // the Bitmap itself unchanged.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
            values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.ImageColumns.DATA, path);
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, getAppName(context) + " @examplestudio");
            values.put(MediaStore.Images.ImageColumns.SIZE, new File(path).length());

            context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // fos stays null when the FileOutputStream constructor throws, so the stream is
            // flushed and closed only if it was opened.
            if (fos != null)
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        // Only a written file's path is returned; a path that cannot be opened gives null above.
        return path;
    }

    public static String getAppName(Context context) {
        return context.getResources().getString(R.string.app_name);
    }

}
