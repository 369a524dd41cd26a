package com.CyreRo.pipCamera.cache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MemoryCacheTest {

    private static final Bitmap A = bitmap(), B = bitmap(), C = bitmap(), D = bitmap();

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void bothThumbnailCachesEvictTheLeastRecentlyUsedPastTheirBudget() {
        long three = 3L * A.getRowBytes() * A.getHeight();

        MemoryCache pip = new MemoryCache();
        pip.setMaxSize(three);
        pip.put("a", A);
        pip.put("b", B);
        pip.put("c", C);
        pip.get("a");
        pip.put("d", D);
        assertNull(pip.get("b"));
        assertNotNull(pip.get("a"));
        assertNotNull(pip.get("c"));
        pip.put("c", C);
        assertNotNull(pip.get("d"));

        com.lanbetec.cache.MemoryCache picker = new com.lanbetec.cache.MemoryCache();
        picker.setMaxSize(three);
        picker.put("a", A);
        picker.put("b", B);
        picker.put("c", C);
        picker.get("a");
        picker.put("d", D);
        assertNull(picker.get("b"));
        assertNotNull(picker.get("a"));
    }

    @Test
    public void bothThumbnailCachesHoldNewPicturesAfterClear() {
        long three = 3L * A.getRowBytes() * A.getHeight();

        MemoryCache pip = new MemoryCache();
        pip.setMaxSize(three);
        pip.put("a", A);
        pip.put("b", B);
        pip.put("c", C);
        pip.clear();
        pip.put("d", D);
        assertNotNull(pip.get("d"));

        com.lanbetec.cache.MemoryCache picker = new com.lanbetec.cache.MemoryCache();
        picker.setMaxSize(three);
        picker.put("a", A);
        picker.put("b", B);
        picker.put("c", C);
        picker.clear();
        picker.put("d", D);
        assertNotNull(picker.get("d"));
    }
}
