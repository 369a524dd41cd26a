package com.CyreRo.pipCamera.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

/**
 * A class to hold image information about the background objects
 * for positioning and combining layers for display.
 */
public class ObjectIcon {

    public String name;
    public String imagePath;
    public String backImagePath;
    public Point anchor;
    public Rect bounds;
    public PointF size;

    public ObjectIcon(String name, String imagePath, String backImagePath, Point anchor) {
        this.name = name;
        this.imagePath = imagePath;
        this.backImagePath = backImagePath;
        this.anchor = anchor;
        // Every icon gets the same 640x640 size, whatever its image.
        size = new PointF(640, 640);
    }

    /**
     * Load asset image
     * @param context
     * @return
     */
    public Bitmap loadImage(Context context) {
        Bitmap bmp = null;
        InputStream input = null;
        try {
            // A missing asset is caught and yields null. decodeStream also returns null for data
            // it cannot decode.
            input = context.getAssets().open(imagePath);
            bmp = BitmapFactory.decodeStream(input);
            input.close();
        } catch (IOException ex) {
            ex.printStackTrace();
            bmp = null;
        }

        return bmp;
    }

    /**
     * Load the image of the outline of the object, put the Alpha channel into a new Bitmap
     * and return it
     * @param context
     * @return
     */
    public Bitmap loadBackImage(Context context) {
        Bitmap bmp = null;
        InputStream input = null;
        try {
            input = context.getAssets().open(backImagePath);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap colorBMP = BitmapFactory.decodeStream(input, null, options);
            // Only the alpha channel is kept, so the result serves as a mask. The decoded color
            // copy is recycled once extracted.
            bmp = colorBMP.extractAlpha();

            input.close();
            colorBMP.recycle();
        } catch (IOException ex) {
            ex.printStackTrace();
            bmp = null;
        }

        return bmp;
    }

    /**
     * Get the outer bounds of the ojbect based on the anchor point
     * and the image size
     * @return
     */
    public Rect computeBounds(Context context) {
        // Without an anchor there are no bounds and the field stays unchanged.
        if (anchor == null) {
            return null;
        }

        int left = 0;
        int top = 0;
        int right;
        int bottom;
        int width;
        int height;
        right = 0;
        bottom = 0;
        width = 0;
        height = 0;

        // get the anchor coordinates plus the height and width of the image
        if (anchor != null) {
            // The anchor's x becomes the Rect's left and its y the top. For example, anchor
            // (96,152) with a 200x100 back image gives Rect(96,152,296,252).
            left = anchor.x;
            top = anchor.y;

            if (backImagePath != null) {
                // if the background rect is not yet set, then do it here
                Bitmap bmp = loadBackImage(context);
                width = bmp != null ? bmp.getWidth() : 0;
                height = bmp != null ? bmp.getHeight() : 0;

                if (bmp != null) {
                    bmp.recycle();
                }
           }
        }

        right = left + width;
        bottom = top + height;
        // The result is also kept in the bounds field.
        bounds = new Rect(left, top, right, bottom);

        return bounds;
    }

}
