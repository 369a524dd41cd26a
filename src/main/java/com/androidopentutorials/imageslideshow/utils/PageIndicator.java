package com.androidopentutorials.imageslideshow.utils;

import android.support.v4.view.ViewPager;

/**
 * A view that shows which page of a ViewPager is current.
 */
public interface PageIndicator {

    void setViewPager(ViewPager viewPager);

    void setColorBackgroundForSticker(int color);

    /** Receives the pager's page events through the indicator. */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
