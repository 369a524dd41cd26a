package com.CyreRo.pipCamera.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.CyreRo.pipCamera.listener.TouchListener;

/**
 * The collage maker's canvas: reports every touch to its TouchListener and still hands it on to
 * its layers.
 */
public class CollageMakerView extends FrameLayout {

    private TouchListener touchListener;

    public CollageMakerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null)
            touchListener.onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }
}
