/*
 * Loads font files from the app's assets once per name and keeps them in a static map shared by
 * all callers.
 */
package com.CyreRo.pipCamera.media;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class TypefaceCache {
    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

    public static Typeface loadTypeface(Context context, String name) {
        // Locking the map makes the check and the put one step, so concurrent callers create each
        // font only once.
        synchronized (typefaceCache) {
            // Hashtable rejects null keys, so a null name throws NullPointerException.
            if (!typefaceCache.containsKey(name)) {
                try {
                    Typeface typeface = Typeface
                            .createFromAsset(context.getAssets(), name);
                    typefaceCache.put(name, typeface);
                } catch (Exception e) {
                    Log.e("TypefacesUtils", "Could not get typeface '" + name
                            + "' because " + e.getMessage());
                    // Failures are not cached, so a later call with the same name tries the asset
                    // again.
                    return null;
                }
            }
            return typefaceCache.get(name);
        }
    }
}
