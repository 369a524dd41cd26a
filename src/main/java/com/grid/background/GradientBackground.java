/*
 * Holds a gradient's name, two colors, orientations and gradient type, and turns them into a new
 * GradientDrawable on each createDrawable call. Sweep and radial types get their own color arrays.
 */
package com.grid.background;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;

public class GradientBackground implements Background {
    private String name = "";
    private Orientation orientation = Orientation.TOP_BOTTOM;
    private Orientation endOrientation = Orientation.TOP_BOTTOM;
    /**
     * Defaults to two zero entries. setColors keeps the caller's array itself, not a copy.
     * createDrawable reads indexes 0 and 1 for sweep and radial, so those types need at least two
     * entries.
     */
    private int[] colors = new int[2];
    private int gradientType = GradientDrawable.LINEAR_GRADIENT;

    public Orientation getEndOrientation() {
        return endOrientation;
    }

    public void setGradientType(int gradientType) {
        this.gradientType = gradientType;
    }

    public void setEndOrientation(Orientation endOrientation) {
        this.endOrientation = endOrientation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColors(int[] color) {
        colors = color;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setOrientation(Orientation ori) {
        orientation = ori;
    }

    /**
     * Builds a new drawable on every call, so changing one result does not affect the others.
     * setGradientType runs last so that it applies to whichever drawable the branches left in d.
     */
    public GradientDrawable createDrawable() {
        GradientDrawable d = new GradientDrawable(orientation, colors);
        if (gradientType == GradientDrawable.SWEEP_GRADIENT) {
            // sweep ends on the first color again
            int[] colors2 = {
                    colors[0], colors[1], colors[0]};
            d = new GradientDrawable(orientation, colors2);
        }
        if (gradientType == GradientDrawable.RADIAL_GRADIENT) {
            // radial uses the colors swapped
            int colors2[] = {
                    colors[1], colors[0]
            };
            d = new GradientDrawable(orientation, colors2);
            d.setGradientRadius(360.0f);
        }
        d.setGradientType(gradientType);
        return d;
    }

    public Orientation getOrientation() {
        return orientation;
    }
}
