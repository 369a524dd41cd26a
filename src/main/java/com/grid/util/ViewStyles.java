package com.grid.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.TypedValue;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.CyreRo.pipCameraPlush.R;

/**
 * Screen width and small styling helpers for the collage panels.
 */
public class ViewStyles {

    public static int screenWidth;

    public static void init(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void release() {
        screenWidth = 0;
    }

    /** Tints the bar and its thumb with the theme's accent colour (API 21 and up). */
    public static void styleSeekBar(SeekBar seekBar) {
        if (Build.VERSION.SDK_INT < 21)
            return;
        ColorStateList accent = ColorStateList.valueOf(getAttrColor(seekBar.getContext(), R.attr.colorAccent));
        seekBar.setProgressTintList(accent);
        seekBar.setThumbTintList(accent);
    }

    public static void setButtonIcon(ImageButton button, int resId) {
        button.setImageResource(resId);
    }

    /** The colour a theme attribute resolves to; 0 when the theme lacks it. */
    public static int getAttrColor(Context context, int attrId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attrId, value, true);
        return value.data;
    }
}
