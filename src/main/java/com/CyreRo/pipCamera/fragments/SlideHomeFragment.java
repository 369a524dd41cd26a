/*
 * Shows sticker pages in a ViewPager with a circle indicator and advances one page every 5 seconds
 * until the user drags. onCreateView binds the views and installs the touch handler. onResume
 * loads the folder names the first time, builds a new adapter and starts a new slide timer.
 * onPause cancels the pending slide. A sticker tap reaches onStickerSelected through the adapter,
 * which receives this fragment. The tapped sticker's asset name and the AssetManager are then
 * passed to the host activity through StickerSelectListener.
 */
package com.CyreRo.pipCamera.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.CyreRo.pipCamera.adapter.StickerPagerAdapter;
import com.CyreRo.pipCamera.cache.ImageLoader2;
import com.CyreRo.pipCameraPlush.R;
import com.androidopentutorials.imageslideshow.utils.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class SlideHomeFragment extends BaseFragment {
    /**
     * This is null until the first onResume fills it from the resource array. Later resumes reuse
     * it.
     */
    private String[] folderNames;
    private ViewPager viewPager;
    com.androidopentutorials.imageslideshow.utils.PageIndicator indicator; // interface(indicator)
    private StickerPagerAdapter adapter;
    private Handler handler;
    private Runnable autoSlideTask;
    private StickerSelectListener listener;
    /**
     * The first drag sets this to true, and nothing in this class sets it back. While it is true,
     * each scheduled tick does nothing and does not repost itself.
     */
    boolean userTouching = false;
    private List<String>  pageNames;


    private void setupAdapter(){
        // The page count is captured so the slide task knows when to wrap from the last page back
        // to page 0.
        final int count = folderNames.length;
        // The adapter receives this fragment so it can call onStickerSelected when a sticker is
        // tapped.
        adapter = new StickerPagerAdapter(activity, folderNames, this); // "this" is for clickList..
        viewPager.setAdapter(adapter);

        indicator.setViewPager(viewPager);
        // startAutoSlide replaces handler and autoSlideTask. The first tick is then posted 5000 ms
        // later, and each tick reposts itself.
        startAutoSlide(count);
        handler.postDelayed(autoSlideTask,5000); // slide interval
    } //end of setupAdapter()

    private void bindViews(View container) {
        viewPager = (ViewPager) container.findViewById(R.id.view_pager);
        indicator = (CirclePageIndicator) container.findViewById(R.id.indicator);

        int paddingColor;
        // API 23 and above uses ContextCompat.getColor. Older versions use Resources.getColor.
        if(Build.VERSION.SDK_INT>=23)
            paddingColor = ContextCompat.getColor(activity, R.color.bottomfragmentpipactivitystripcolor);
        else
            paddingColor = getResources().getColor(R.color.bottomfragmentpipactivitystripcolor);

        indicator.setColorBackgroundForSticker(paddingColor);
        View div_a = container.findViewById(R.id.div_a);
        View div_b = container.findViewById(R.id.div_b);
        div_a.setVisibility(View.INVISIBLE);
        div_b.setVisibility(View.INVISIBLE);
     } //end of bindViews()

    //for slide animation
    private void startAutoSlide(final int count) {
        handler = new Handler();
        autoSlideTask = new Runnable() {
            @Override
            public void run() {
                if(!userTouching) {
                    // This wraps around at the end. With count 4, a tick on page 3 jumps to page
                    // 0, and any other page moves forward by one with smooth scrolling.
                    if (viewPager.getCurrentItem() == count - 1) {
                        viewPager.setCurrentItem(0);
                    } else
                        viewPager.setCurrentItem((viewPager.getCurrentItem() + 1),true);
                    // The task reposts itself only when it has just advanced, so a drag ends the
                    // chain at the next tick.
                    handler.postDelayed(autoSlideTask, 5000);
                }
            }
        };
    } //end of startAutoSlide()


    public interface StickerSelectListener {
        void onStickerChosen(AssetManager assets, String assetLocation);
    }

    /**
     * Every callback is empty, so registering this listener on the indicator and the pager changes
     * nothing.
     */
    public class StickerPageChangeListener implements ViewPager.OnPageChangeListener{
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position){}

        @Override
        public void onPageScrollStateChanged(int state){}
    }

    @Override
    public void onPause() {
        super.onPause();
        // The slide chain stops here; onResume starts a new one.
        if (handler != null)
            handler.removeCallbacks(autoSlideTask);
    }
    @Override
    public void onResume() {
        // Folder names are read from resources only when missing or empty. Both branches then
        // rebuild the adapter and restart the slide timer.
        if(folderNames !=null && folderNames.length!=0){
            setupAdapter();
        }else {
            folderNames = activity.getResources().getStringArray(R.array.stickersfoldername); //getting sticker folder name
            setupAdapter();
        }
        super.onResume();
        // After the adapter is rebuilt, the per-page adapter at the current index is refreshed if
        // the adapter list is not empty.
        int cur = viewPager.getCurrentItem();
        if (adapter.adapters.size() > 0)
            adapter.adapters.get(cur).notifyDataSetChanged();
    } //end of onResume()

    /**
     * position is an index within the page currently shown. getSticker maps the pair of page and
     * position to an asset name.
     */
    public void onStickerSelected(int position){
        int currentPage =  viewPager.getCurrentItem();
        String assetName = adapter.getSticker(currentPage, position);
        AssetManager assets = adapter.getAssets();
        listener.onStickerChosen(assets, assetName);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity activity = (Activity) context;
        try{
            listener = (StickerSelectListener) activity;
        }catch (ClassCastException e){
            showToast(new ClassCastException(activity.toString())+": must implement StickerViewClick");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        pageNames = new ArrayList<>();
        View rootView = inflater.inflate(R.layout.slide_homefragment, container, false);
        bindViews(rootView); // finding id of the rootview
        indicator.setOnPageChangeListener(new StickerPageChangeListener()); //page scroll adapter listener
        viewPager.addOnPageChangeListener(new StickerPageChangeListener());
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow the touch request for parent scroll on touch of child view
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Only the first ACTION_MOVE cancels the timer, so a plain tap made of
                        // down and up keeps auto-sliding. Returning false lets the pager still
                        // handle the event.
                        if(handler!=null && !userTouching) {
                            userTouching = true;
                            handler.removeCallbacks(autoSlideTask);
                        }
                        break;
                }
                return false;
            }
        });
        return rootView;
    } //end of onCreateView

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared ImageLoader2 cache is cleared when this fragment is destroyed.
        ImageLoader2.getInstance().clearCache();
    }
} //end of class
