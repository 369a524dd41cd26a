/*
 * Holds the actions for one collage photo. show() creates the panel with that photo's index and
 * the listener, and lists four icon and title pairs pinned to the bottom of its parent. A tap on a
 * list position becomes the matching OnCollageActionListener call, always with the same stored
 * index.
 */
package com.grid.panel;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.CyreRo.pipCameraPlush.R;
import com.renrenix.viewpanel.ListPanel;
import com.grid.listener.OnCollageActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions on one photo of the collage, shown by CollagePanel.showGridPanel over its list.
 */
public class GridImagePanel extends ListPanel<Integer[]> {

    /**
     * Set once by show(), so every action from this panel refers to the same photo.
     */
    private int index;
    /**
     * Only show() sets this. A panel made with the constructor alone has no listener to call.
     */
    private OnCollageActionListener listener;

    public GridImagePanel(Context context) {
        super(context);
    }

    public static GridImagePanel show(Activity activity, int index, OnCollageActionListener listener) {
        GridImagePanel panel = new GridImagePanel(activity);
        panel.index = index;
        panel.listener = listener;

        // The positions handled in onItemSelected: 0 editor, 1 other photo, 2 filters, 3 original.
        List<Integer[]> items = new ArrayList<Integer[]>();
        items.add(new Integer[]{R.mipmap.ic_tune, R.string.grid_image_replace});
        items.add(new Integer[]{R.mipmap.ic_collage_grid, R.string.grid_image_pick});
        items.add(new Integer[]{R.mipmap.ic_colors, R.string.grid_image_edit});
        items.add(new Integer[]{R.mipmap.ic_rotate_gradient, R.string.grid_image_original});
        // The list order fixes the positions used in onItemSelected, so reordering these lines
        // changes which action each item runs.
        panel.loadItems(activity, items);
        // Over CollagePanel's own strip, which is at its bottom.
        panel.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return panel;
    }

    @Override
    public void onItemSelected(int position) {
        // Positions outside 0 to 3 do nothing.
        switch (position) {
            case 0:
                listener.onReplaceImage(index);
                break;
            case 1:
                listener.onPickImage(index);
                break;
            case 2:
                listener.onEditImage(index);
                break;
            case 3:
                listener.onRefreshImage(index);
                break;
        }
    }

    @Override
    public boolean isToggleable() {
        // Returns false, unlike RatioPanel and FramePanel, which both return true.
        return false;
    }
}
