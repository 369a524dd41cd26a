/*
 * Keeps decoded bitmaps in memory up to a byte budget of one eighth of the maximum heap, for
 * example 32 MB of a 256 MB heap. The map keeps access order, so when the total passes the budget
 * the least recently used entries are dropped first.
 */
package com.lanbetec.cache;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
    private long maxSize = 1000000;
    private Map<String, Bitmap> cache = Collections.synchronizedMap(
            new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    private long size = 0;


    public MemoryCache() {
        setMaxSize(Runtime.getRuntime().maxMemory() / 8);
    }

    /**
     * Removes entries from the least recently used end until the total is back within the budget.
     */
    private void trimToSize() {
        if (size > maxSize) {
            Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Bitmap> entry = iter.next();
                size -= sizeOf(entry.getValue());
                iter.remove();
                if (size <= maxSize)
                    break;
            }
            Log.i("MemoryCache", "Clean cache. New size " + cache.size());
        }
    }

    /**
     * The size is counted as row bytes times height: a 256 x 256 ARGB_8888 bitmap counts 1024 x
     * 256 = 262144 bytes.
     */
    long sizeOf(Bitmap bitmap) {
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    public Bitmap get(String id) {
        Bitmap value = null;
        try {
            if (cache.containsKey(id)) {
                value = cache.get(id);
            }
        } catch (NullPointerException e) {
        }
        return value;
    }

    public void clear() {
        if (cache != null && cache.size() > 0)
            cache.clear();
        size = 0;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    /**
     * Replacing a key first subtracts the old bitmap's size, so the running total stays equal to
     * the sum of stored sizes.
     */
    public void put(String key, Bitmap value) {
        try {
            if (cache.containsKey(key))
                size -= sizeOf(cache.get(key));
            cache.put(key, value);
            size += sizeOf(value);
            trimToSize();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

}
