/*
 * Lists five collage aspect ratios. show() replaces the single shared panel, clearing the old
 * one's views first, and preselects the ratio equal to the collage's current one. A tap passes the
 * chosen ratio to CollageData.collageView, which measures itself again.
 */
package com.grid.panel;

import android.app.Activity;
import android.content.Context;

import com.CyreRo.pipCameraPlush.R;
import com.renrenix.viewpanel.ListPanel;
import com.grid.util.CollageData;

import java.util.ArrayList;
import java.util.List;

/**
 * The aspect ratios of the collage; picking one reshapes it.
 */
public class RatioPanel extends ListPanel<Integer[]> {

    /**
     * Width over height, parallel to TITLES by index. For example, index 1 is 4/3, about 1.333.
     */
    private static final float[] RATIOS = {1.0f, 4.0f / 3, 3.0f / 4, 16.0f / 9, 9.0f / 16};

    private static final int[] TITLES = {
            R.string.grid_ratio_1_1,
            R.string.grid_ratio_4_3,
            R.string.grid_ratio_3_4,
            R.string.grid_ratio_16_9,
            R.string.grid_ratio_9_16
    };

    /**
     * The last panel made by show(). Only this one is kept.
     */
    private static RatioPanel instance;

    public RatioPanel(Context context) {
        super(context);
    }

    public static RatioPanel show(Activity activity) {
        if (instance != null) {
            instance.clearViews();
        }

        instance = new RatioPanel(activity);
        List<Integer[]> items = new ArrayList<Integer[]>();
        int selected = -1;
        for (int i = 0; i < RATIOS.length; i++) {
            items.add(new Integer[]{R.mipmap.ic_ratio, TITLES[i]});
            // Exact float match. This works because setAspectRatio receives these same constants,
            // and CollageView's default of 1.0f matches index 0. A ratio not in the list leaves
            // selected at -1.
            if (RATIOS[i] == CollageData.collageView.getAspectRatio()) selected = i;
        }
        instance.loadItems(activity, items);
        instance.selectItem(selected);
        return instance;
    }

    @Override
    public void onItemSelected(int index) {
        CollageData.collageView.setAspectRatio(RATIOS[index]);
    }

    @Override
    public boolean isToggleable() {
        return true;
    }
}
