/*
 * Lists the layouts that fit the photo count in a toggleable panel, one static instance replaced
 * on each show.
 */
package com.grid.panel;

import android.app.Activity;
import android.content.Context;

import com.CyreRo.pipCamera.media.BitmapCache;
import com.renrenix.viewpanel.ListPanel;
import com.grid.activity.CollageView;
import com.grid.util.CollageData;

import java.util.List;

/**
 * The layouts that have as many cells as the collage has photos; picking one lays the photos
 * out by it.
 */
public class ShapePanel extends ListPanel<Integer> {

    /** The layout icons shown, R.mipmap.reg*. */
    private List<Integer> layouts;

    private static ShapePanel instance;

    public ShapePanel(Context context) {
        super(context);
    }

    public static ShapePanel show(Activity activity, int imageCount) {
        // The old panel's views are dropped before it is replaced.
        if (instance != null) {
            instance.clearViews();
        }

        instance = new ShapePanel(activity);
        instance.layouts = CollageView.layoutsFor(activity, imageCount);
        instance.loadItems(activity, instance.layouts);
        if (CollageData.layoutType >= 0) {
            // layoutType indexes the full icon list, so its icon is looked up there and then found
            // in this shorter list.
            instance.selectItem(instance.layouts.indexOf(BitmapCache.getRegularIcons().get(CollageData.layoutType)));
        }
        return instance;
    }

    @Override
    public void onItemSelected(int index) {
        // Reverse of the mapping in show: the picked icon's place in the full list becomes the
        // layout type.
        CollageData.collageView.setLayoutType(BitmapCache.getRegularIcons().indexOf(layouts.get(index)));
    }

    @Override
    public boolean isToggleable() {
        return true;
    }
}
