package com.lanbetec.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.CyreRo.pipCamera.media.BitmapDecoder;

import java.io.IOException;

/**
 * Decodes the picked photos at the size one cell of a collage needs.
 */
public class ThumbnailDecoder {

    private static ThumbnailDecoder instance;

    public static ThumbnailDecoder getInstance() {
        if (instance == null)
            instance = new ThumbnailDecoder();
        return instance;
    }

    /**
     * The collage is about a screen width square and holds `count` photos in a grid of
     * ceil(sqrt(count)) columns, so each photo is decoded for a square of that column's width.
     * For example, 1080 px and 3 photos give 540x540. Null when the uri can't be opened.
     */
    public Bitmap decodeUri(Context context, Uri uri, int count) {
        int columns = (int) Math.ceil(Math.sqrt(Math.max(count, 1)));
        int side = context.getResources().getDisplayMetrics().widthPixels / columns;
        try {
            return BitmapDecoder.getInstance().decodeUri(context, uri, side, side);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
