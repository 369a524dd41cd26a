/*
 * Solid color item whose color comes from a resource id and is resolved through its Context each
 * time getColor is called.
 */
package com.grid.background;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * Background with a solid color.
 */
public class SolidBackground implements Background {
    private int colorRes = 0;
    private int color = 0;
    private String name;
    private Context context;

    SolidBackground() {
    }

    /**
     * A nonzero colorRes needs setContext to have been called first. When colorRes is 0, the plain
     * color field is returned instead.
     */
    public int getColor() {
        if (colorRes != 0) {
            return ContextCompat.getColor(context, colorRes);
        } else {
            return color;
        }
    }

    public void setColorRes(int colorRes) {
        this.colorRes = colorRes;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }
}
