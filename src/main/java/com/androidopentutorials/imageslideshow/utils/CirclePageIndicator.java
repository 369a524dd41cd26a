/*
 * Draws one circle per page of the attached ViewPager and fills the current page's circle. It
 * registers itself as the pager's page-change listener, so currentPage follows onPageSelected, and
 * it passes every callback on to an optional second listener. The page count is read from the
 * pager's adapter on each measure and draw, which gives zero dots when there is no pager or
 * adapter.
 */
package com.androidopentutorials.imageslideshow.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of its ViewPager, with the current page's dot filled.
 */
public class CirclePageIndicator extends View implements PageIndicator, ViewPager.OnPageChangeListener {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius is 4 dp: at density 2 it is 8 px, which makes the stroke 2 px.
        radius = 4 * getResources().getDisplayMetrics().density;
        fillPaint.setColor(Color.WHITE);
        // An alpha of 0x66 (102 of 255) makes unselected dots white at about 40% opacity.
        pagePaint.setColor(0x66FFFFFF);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(Color.GRAY);
        strokePaint.setStrokeWidth(radius / 4);
    }

    @Override
    public void setViewPager(ViewPager pager) {
        // Detaches from the previous pager so its page changes stop moving this indicator.
        if (viewPager != null)
            viewPager.removeOnPageChangeListener(this);
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // Width depends on the page count, so a new pager needs a new measure as well as a redraw.
        currentPage = pager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    public void setColorBackgroundForSticker(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Needs 3r per page plus r, e.g. 5 pages at r = 8 give 128 px, just over the 112 px that
        // the dots span ((count-1)·3r + 2r).
        int width = (int) (getPaddingLeft() + getPaddingRight() + pageCount() * radius * 3 + radius);
        // A height of 4r is twice the diameter, which leaves r of space above and below each dot.
        int height = (int) (getPaddingTop() + getPaddingBottom() + radius * 4);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        // Dots 3 radii apart, centred in the view.
        float spacing = radius * 3;
        // Centres the row of dots: inner width 128, 5 dots and spacing 24 put the first centre 16
        // px right of the left padding.
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - spacing * (count - 1)) / 2f;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++, x += spacing) {
            canvas.drawCircle(x, y, radius, i == currentPage ? fillPaint : pagePaint);
            // The grey stroke outlines every dot, filled or not.
            canvas.drawCircle(x, y, radius, strokePaint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null)
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        // The dot is updated before the relayed listener hears about the change.
        currentPage = position;
        invalidate();
        if (listener != null)
            listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null)
            listener.onPageScrollStateChanged(state);
    }
}
