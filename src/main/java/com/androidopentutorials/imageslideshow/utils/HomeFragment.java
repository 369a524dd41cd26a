/*
 * Shows a swipeable slideshow of three fixed drawables with page dots. The inflated layout's
 * ViewPager gets an inline adapter that builds each page as a center-cropped ImageView when the
 * pager asks for it and removes it when the pager lets it go. The CirclePageIndicator is then
 * bound to that same pager.
 */
package com.androidopentutorials.imageslideshow.utils;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.CyreRo.pipCameraPlush.R;

/**
 * The main menu's slideshow: a ViewPager over a few images with page dots.
 */
public class HomeFragment extends Fragment {

    /**
     * The array order is the page order, and its length is the page count.
     */
    private static final int[] SLIDES = {
            R.drawable.home_slide_1, R.drawable.home_slide_2, R.drawable.home_slide_3};

    public HomeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.home_view_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return SLIDES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // only its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView slide = new ImageView(container.getContext());
                slide.setScaleType(ImageView.ScaleType.CENTER_CROP);
                slide.setImageResource(SLIDES[position]);
                // The page must be added to the container here to appear, and destroyItem removes
                // this same view later.
                container.addView(slide);
                return slide;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The indicator is bound only after the pager has its adapter set above.
        CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.home_indicator);
        indicator.setViewPager(pager);
        return view;
    }
}
