package com.lanbetec.util;

import android.content.Context;
import android.widget.ImageButton;

import com.renrenix.util.EffectHelper;

/**
 * Screen-wide state of the photo picker: the picker Activity itself and the screen width.
 */
public class AppContext {

    /** The Activity passed to init; the thumbnail loader posts its results through it. */
    public static Context context;
    public static int screenWidth;

    public static void init(Context ctx) {
        context = ctx;
        EffectHelper.init(ctx);
        screenWidth = EffectHelper.screenWidth;
    }

    /** Sets the icon, tinted with the theme's colour, on the button. */
    public static void setIcon(ImageButton button, int resId) {
        EffectHelper.tintButton(button, resId);
    }

    public static void setTintedIcon(ImageButton button, int resId, int color) {
        EffectHelper.applyTintedIcon(button, resId, color);
    }
}
