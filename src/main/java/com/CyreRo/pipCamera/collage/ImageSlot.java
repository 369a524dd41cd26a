/*
 * Holds one rectangular collage slot: its bounds, its index in the layout, a transform matrix and
 * the bitmap placed in it. setBitmap keeps a mutable ARGB_8888 copy of the image and registers it,
 * with a ready flag, in BitmapCache under the slot's index.
 */
package com.CyreRo.pipCamera.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import com.CyreRo.pipCamera.media.BitmapCache;

@SuppressLint("ShowToast")
public class ImageSlot {

    public Bitmap bitmap;
    public boolean isActive;
    public int index;

    public Matrix matrix;
    public float[] corners = new float[8];

    public RectF bounds;

    public float [] matrixValues = new float[9];

    public Activity activity;

    public ImageSlot(Activity activity, RectF bounds, int index) {
        this.activity = activity;
        this.bounds = bounds;
        this.index = index;
        this.matrix = new Matrix();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            // A null bitmap skips the copy, and null is still passed to BitmapCache below.
            this.bitmap = this.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        BitmapCache.bitmaps.put(index, this.bitmap);
        BitmapCache.readyFlags.put(index, true);
    }
}
