/*
 * Each check compares Build.VERSION.SDK_INT with a platform version code and is true at that level
 * or above.
 */
package com.CyreRo.pipCamera.utils;

import android.os.Build;

/**
 * Platform version checks.
 */
public class DeviceUtils {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
