package com.renrenix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.ImageButton;

import com.CyreRo.pipCameraPlush.R;

/**
 * Static holder for the shared bitmap, screen size and result callback. init must run before any
 * sizes are read.
 */
public class EffectHelper {

    private static Context appContext;
    // 当前 Bitmap
    private static Bitmap currentBitmap;
    private static DisplayMetrics displayMetrics;
    public static int screenWidth;
    public static int screenHeight;
    private static EffectHelper instance;
    public BitmapCallback callback;

    public static float dpToPx(float dp) {

        // Before init there is no context, so density 2 is assumed. For example, 120dp becomes
        // 240px.
        if (appContext == null)
            return dp * 2;

        if (displayMetrics == null)
            displayMetrics = appContext.getResources().getDisplayMetrics();

        float px = dp;
        // If the conversion throws, the dp value is returned unchanged.
        try {
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        } catch (Exception e) {
        }
        return px;
    }

    public static int resolveThemeColor(Context context, int colorAttr) {
        TypedValue v = new TypedValue();
        // The boolean result is ignored. If the theme lacks the attribute, the TypedValue keeps
        // its default data of 0.
        context.getTheme().resolveAttribute(colorAttr, v, true);
        return v.data;
    }

    /**
     * With makeCopy false the shared instance itself is returned, and the caller must not
     * recycle it. With true a mutable copy is returned. The copy is taken before any recycling, so
     * its source is still valid. Recycling clears the shared bitmap, so later calls return null
     * until setBitmap.
     */
    public static Bitmap getBitmap(boolean makeCopy, boolean isRecycleLast) {

        if (!makeCopy || currentBitmap == null) {
            return currentBitmap;
        } else {
            Bitmap newBitmap = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
            if (isRecycleLast && currentBitmap != null && !currentBitmap.isRecycled()) {
                currentBitmap.recycle();
                currentBitmap = null;
            }

            return newBitmap;
        }
    }

    public static EffectHelper getInstance() {
        if (instance == null)
            instance = new EffectHelper();
        return instance;
    }

    public static void init(Context context) {
        appContext = context;
        // Screen size is captured in pixels at call time and not refreshed later.
        displayMetrics = appContext.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        if (instance == null)
            instance = new EffectHelper();
    }

    // Bitmap 是用原始还是新制作的，如果为true要制作
    public static void setBitmap(Bitmap bitmap, boolean makeCopy, boolean recycleLast) {
        // Without makeCopy the caller's bitmap is shared as is. With makeCopy a copy is stored,
        // and the previous bitmap is recycled if recycleLast is true.
        if (!makeCopy) {
            currentBitmap = bitmap;
        } else {
            if (recycleLast && currentBitmap != null && !currentBitmap.isRecycled())
                currentBitmap.recycle();

            currentBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    public static void tintButton(ImageButton button, int res) {
        int color = resolveThemeColor(button.getContext(), R.attr.color);
        EffectHelper.applyTintedIcon(button, res, color);
    }

    public static void applyTintedIcon(ImageButton button, int res, int color) {
        // mutate() keeps the color filter from leaking to other users of the same drawable.
        Drawable drawable = ContextCompat.getDrawable(button.getContext(), res).mutate();
        // SRC_ATOP paints the color only where the icon has alpha, keeping its shape.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        button.setImageDrawable(drawable);
        button.setBackgroundResource(R.drawable.btn_selector);
    }

    public void setCallback(BitmapCallback callback) {
        this.callback = callback;
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }
}
