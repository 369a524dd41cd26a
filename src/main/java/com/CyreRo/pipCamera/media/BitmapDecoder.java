package com.CyreRo.pipCamera.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes images from a Uri or a File, sampled down by powers of two to about the requested size.
 */
public class BitmapDecoder {

    private static BitmapDecoder instance;

    public static BitmapDecoder getInstance() {
        if (instance == null)
            instance = new BitmapDecoder();
        return instance;
    }

    /**
     * Decodes a content, file or plain-path Uri. A size of 0 or less means no downsampling.
     * Throws IOException when the Uri cannot be opened; returns null when it is not an image.
     */
    public Bitmap decodeUri(Context ctx, Uri uri, int reqWidth, int reqHeight) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream input = open(ctx, uri);
        try {
            BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }
        if (options.outWidth <= 0 || options.outHeight <= 0)
            return null;

        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        input = open(ctx, uri);
        try {
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            input.close();
        }
    }

    /**
     * Decodes a file; null when it is missing or unreadable.
     */
    public Bitmap decodeFile(Context ctx, File file, int reqWidth, int reqHeight) {
        if (!file.isFile())
            return null;
        try {
            return decodeUri(ctx, Uri.fromFile(file), reqWidth, reqHeight);
        } catch (IOException e) {
            return null;
        }
    }

    private InputStream open(Context ctx, Uri uri) throws IOException {
        // A path without a scheme (PIPActivity parses plain paths) and file:// are read directly.
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme))
            return new FileInputStream(uri.getPath());
        InputStream input = ctx.getContentResolver().openInputStream(uri);
        if (input == null)
            throw new FileNotFoundException(uri.toString());
        return input;
    }

    /**
     * The largest power of two that keeps both sides at or above the requested ones, e.g.
     * 4000x3000 asked at 1000x1000 gives 2 (2000x1500).
     */
    static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        if (reqWidth <= 0 && reqHeight <= 0)
            return sample;
        while ((reqWidth <= 0 || width / (sample * 2) >= reqWidth)
                && (reqHeight <= 0 || height / (sample * 2) >= reqHeight)) {
            sample *= 2;
        }
        return sample;
    }
}
