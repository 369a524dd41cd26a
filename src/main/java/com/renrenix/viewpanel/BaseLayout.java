package com.renrenix.viewpanel;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the bottom panels: a FrameLayout that slides in and out and may take the back key.
 */
public class BaseLayout extends FrameLayout {

    /** Length of the show and hide animations in ms. */
    private static final long DURATION = 200;

    /** Distance the panel slides, in dp. */
    private static final float SLIDE_DP = 48;

    public interface OnHideListener {
        void onHide();
    }

    public BaseLayout(Context context) {
        super(context);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private float slideDistance() {
        return SLIDE_DP * getResources().getDisplayMetrics().density;
    }

    /** Makes the panel visible, sliding it up and fading it in. */
    public void showAnimated() {
        animate().cancel();
        setVisibility(VISIBLE);
        setAlpha(0f);
        setTranslationY(slideDistance());
        animate().alpha(1f).translationY(0f).setDuration(DURATION).start();
    }

    /**
     * Slides the panel down and fades it out, then sets it GONE and calls the listener. The end
     * action runs outside drawing, so the listener may remove this view from its parent.
     */
    public void hide(final OnHideListener listener) {
        animate().cancel();
        animate().alpha(0f).translationY(slideDistance()).setDuration(DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        setVisibility(GONE);
                        setAlpha(1f);
                        setTranslationY(0f);
                        if (listener != null)
                            listener.onHide();
                    }
                }).start();
    }

    /** Returns true when the panel used the back key itself (closed something of its own). */
    public boolean handleBack() {
        return false;
    }

    /** Drops the panel's views; subclasses also drop what they hold. */
    public void clearViews() {
        removeAllViews();
    }
}
