package com.grid.util;

import android.graphics.Bitmap;
import android.net.Uri;

import com.grid.activity.CollageView;

import java.util.Arrays;

/**
 * The state of the collage being made: the picked photos (filled by ImageSelectAcivity), the
 * collage view showing them and its line, shadow and corner settings.
 */
public class CollageData {

    /** ImageSelectAcivity lets the user pick at most this many photos. */
    private static final int MAX_IMAGES = 10;

    private static final float DEFAULT_LINE_THICKNESS = 0.02f;

    public static Uri[] imageUris = new Uri[MAX_IMAGES];

    public static Bitmap[] bitmaps = new Bitmap[MAX_IMAGES];

    /** True while bitmaps[i] is an edited copy that no longer matches imageUris[i]. */
    public static boolean[] imageChanged = new boolean[MAX_IMAGES];

    public static CollageView collageView;

    /**
     * Position of the layout in BitmapCache.getRegularIcons(), or -1 for the plain grid used when
     * no layout has as many cells as there are photos. 256 and above would be a non-rectangular
     * kind.
     */
    public static int layoutType = -1;

    /** Corner radius 0 to 50, line thickness 0 to 0.1 of the collage side, shadow size 0 to 5. */
    public static float cornerRadius = 0;
    public static float lineThickness = DEFAULT_LINE_THICKNESS;
    public static float shadowSize = 0;

    /** The number of picked photos. */
    public static int getImageCount() {
        int count = 0;
        for (Uri uri : imageUris) {
            if (uri != null) count++;
        }
        return count;
    }

    /** Forgets the collage, so the next one starts from its own photos and default settings. */
    public static void clear() {
        Arrays.fill(imageUris, null);
        Arrays.fill(bitmaps, null);
        Arrays.fill(imageChanged, false);
        collageView = null;
        layoutType = -1;
        cornerRadius = 0;
        lineThickness = DEFAULT_LINE_THICKNESS;
        shadowSize = 0;
    }
}
