/*
 * Base list of frame thumbnails. It builds fifteen asset paths, one first entry followed by f1 to
 * f14, hands them to ListPanel, and then selects the index the subclass returns.
 */
package com.grid.panel;

import android.app.Activity;
import android.content.Context;

import com.renrenix.viewpanel.ListPanel;

import java.util.ArrayList;
import java.util.List;

/**
 * 特效grid面板
 */
public abstract class FrameListPanel extends ListPanel<String>
{

    public FrameListPanel(Context context)
    {
        super(context);

        prepareFrames((Activity)context);
    }

    /** 特效列表 */

    protected void prepareFrames(Activity activity)
    {
        List<String> frames = new ArrayList<String>();
        frames.add("imagess/effect_0_thumb.jpg");  //第一个被认为是空白特效
        for (int i = 1; i <= 14; i++) {
            frames.add("images/frames/f" + i + ".png");
        }
        super.loadItems(activity, frames);


        // getSelected runs inside this constructor, before the subclass's own field initialisers
        // have run.
        selectItem(getSelected());
    }

    /** 当前选中的特效 */
    abstract int getSelected();

    @Override
    public void clearViews() {

    }
}
