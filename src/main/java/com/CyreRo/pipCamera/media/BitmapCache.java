package com.CyreRo.pipCamera.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.CyreRo.pipCamera.views.touch.CollageItemView;
import com.CyreRo.pipCameraPlush.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Static state shared by the collage screens: grid cell bitmaps and their ready flags, the placed
 * collage items with their handle views, and the layout icon lists.
 */
public final class BitmapCache {

    /** Grid cell bitmaps by cell index. */
    public static final Map<Integer, Bitmap> bitmaps = new HashMap<>();
    public static final Map<Integer, String> bitmapPaths = new HashMap<>();

    /** Whether a grid cell shows its bitmap. */
    public static final Map<Integer, Boolean> readyFlags = new HashMap<>();

    /** The placed collage items. */
    public static final List<CollageItemView> collageItems = new ArrayList<>();

    /** The views of each CollageItemView, parallel lists: one index is one item. */
    public static final List<ImageView> pushViews = new ArrayList<>();
    public static final List<ImageView> cancelViews = new ArrayList<>();
    public static final List<ImageView> editViews = new ArrayList<>();
    public static final List<ImageView> imageViews = new ArrayList<>();

    /** Texture that paints the gaps of the photo grid. */
    public static Shader backgroundShader;

    private BitmapCache() {
    }

    /** The frame layouts, the ids TemplateFactory knows. */
    public static List<Integer> getRegularIcons() {
        return Arrays.asList(R.mipmap.reg1, R.mipmap.reg2, R.mipmap.reg3, R.mipmap.reg4,
                R.mipmap.reg5, R.mipmap.reg6, R.mipmap.reg7, R.mipmap.reg8,
                R.mipmap.reg9, R.mipmap.reg10, R.mipmap.reg11, R.mipmap.reg12,
                R.mipmap.reg13, R.mipmap.reg14, R.mipmap.reg15, R.mipmap.reg16);
    }

    /** The polygon layouts, the ids LayoutTemplates knows. */
    public static List<Integer> getIrregularIcons() {
        return Arrays.asList(R.mipmap.irgbtn_01, R.mipmap.irgbtn_02, R.mipmap.irgbtn_03,
                R.mipmap.irgbtn_04, R.mipmap.irgbtn_05, R.mipmap.irgbtn_06, R.mipmap.irgbtn_07,
                R.mipmap.irgbtn_08, R.mipmap.irgbtn_09, R.mipmap.irgbtn_10, R.mipmap.irgbtn_11,
                R.mipmap.irgbtn_12, R.mipmap.irgbtn_13, R.mipmap.irgbtn_14, R.mipmap.irgbtn_15,
                R.mipmap.irgbtn_16, R.mipmap.irgbtn_17, R.mipmap.irgbtn_18, R.mipmap.irgbtn_19,
                R.mipmap.irgbtn_21, R.mipmap.irgbtn_22);
    }

    /**
     * Deletes a collage item. itemRoot is the inflated root inside the CollageItemView; the item
     * leaves holder, its entries leave the parallel view lists and it leaves the item list.
     */
    public static void removeItem(Activity activity, View itemRoot, ViewGroup holder) {
        View item = (View) itemRoot.getParent();
        for (int i = 0; i < imageViews.size(); i++) {
            if (imageViews.get(i).getParent() == itemRoot) {
                pushViews.remove(i);
                cancelViews.remove(i);
                editViews.remove(i);
                imageViews.remove(i);
                break;
            }
        }
        collageItems.remove(item);
        holder.removeView(item);
    }
}
