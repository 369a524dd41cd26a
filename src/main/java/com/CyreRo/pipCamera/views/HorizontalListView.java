/*
 * Makes one child per adapter row and reuses only the child already at the same index; any data
 * change or invalidation rebuilds the rows. Measuring adds up the child widths. Layout places the
 * children left to right, shifted by scrollOffset, which each pass clamps to the overflow. Rows
 * get presses until the finger moves sideways past the touch slop; the strip then takes over as a
 * drag and turns the finger's motion into scrollOffset. A release without a drag becomes an item
 * click on the row under the finger.
 */
package com.CyreRo.pipCamera.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A horizontal strip of its adapter's rows, laid out left to right. Dragging scrolls it; a tap on
 * a row that does not take the touch itself reports an item click.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Pixels scrolled past the left padding; a positive value moves the rows left, and onLayout
     * keeps it between 0 and the overflow.
     */
    private int scrollOffset;
    /**
     * downX is where the press began and is used for the slop test; lastX is the previous x, used
     * for the scroll delta of each move.
     */
    private float downX, lastX;
    private boolean dragging;
    private final int touchSlop;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Rows are rebuilt immediately, and the same happens on invalidation.
            fillRows();
        }

        @Override
        public void onInvalidated() {
            fillRows();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter first so its later changes no longer rebuild this
        // strip.
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(dataObserver);
        this.adapter = adapter;
        if (adapter != null)
            adapter.registerDataSetObserver(dataObserver);
        // With every child gone, fillRows offers no old view as convertView, so the new adapter
        // builds fresh rows starting at scroll 0.
        removeAllViewsInLayout();
        scrollOffset = 0;
        fillRows();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // The strip keeps no selection; rows show their own state.
    }

    /** One child per adapter row; the old child at a position is handed back as convertView. */
    private void fillRows() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < getChildCount() ? getChildAt(i) : null;
            View row = adapter.getView(i, old, this);
            // If the adapter hands back the same view, it stays where it is; otherwise the new row
            // replaces the old one at index i.
            if (row != old) {
                if (old != null)
                    removeViewInLayout(old);
                LayoutParams params = row.getLayoutParams();
                // Adds the view without triggering a layout for each row; the single requestLayout
                // below covers them all.
                addViewInLayout(row, i, params != null ? params : generateDefaultLayoutParams(), true);
            }
        }
        // Removes the leftover children when the count shrinks, e.g. from 5 rows to 3 it removes
        // children 3 and 4; a null adapter counts as 0 and clears all of them.
        if (getChildCount() > count)
            removeViewsInLayout(count, getChildCount() - count);
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int innerHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
        int total = 0, tallest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            // A positive width is taken exactly; wrap_content and match_parent (both below 0) are
            // unconstrained, so such rows take their natural width.
            int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int heightSpec;
            // Height is exact for a positive value, unconstrained if the strip's height is, and
            // otherwise bounded by the inner height, exactly for match_parent.
            if (params.height > 0)
                heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
            else if (heightMode == MeasureSpec.UNSPECIFIED)
                heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            else
                heightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, innerHeight),
                        params.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            child.measure(widthSpec, heightSpec);
            total += child.getMeasuredWidth();
            tallest = Math.max(tallest, child.getMeasuredHeight());
        }
        // The measured width can come out smaller than total, and the difference is the room that
        // scrolling covers.
        int width = resolveSize(total + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(tallest + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int total = 0;
        for (int i = 0; i < getChildCount(); i++)
            total += getChildAt(i).getMeasuredWidth();
        // For example, rows totalling 900 px in a 600 px inner width give maxOffset 300; rows that
        // fit give 0, so nothing scrolls.
        int maxOffset = Math.max(0, total - (getWidth() - getPaddingLeft() - getPaddingRight()));
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxOffset));

        // Rows are vertically centred.
        int x = getPaddingLeft() - scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // A row taller than the inner height gets a negative y and overflows evenly above and
            // below.
            int y = getPaddingTop() + (innerHeight - h) / 2;
            child.layout(x, y, x + w, y + h);
            x += w;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Rows keep their own touches (e.g. a delete button) until the finger moves past the slop.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The first intercepted move past the slop starts the drag; from then on the child
                // gets a cancel and the moves come to onTouchEvent.
                if (Math.abs(ev.getX() - downX) > touchSlop)
                    startDrag(ev);
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                dragging = false;
                // Taking the down keeps the rest of the gesture coming here when no row claimed
                // it.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop)
                    startDrag(ev);
                if (dragging) {
                    // A finger moving left raises the offset, e.g. lastX 200 and x 180 add 20, so
                    // the content follows the finger.
                    scrollOffset += (int) (lastX - ev.getX());
                    lastX = ev.getX();
                    // Positions are only set in onLayout, so a layout pass, not just a redraw, is
                    // needed.
                    requestLayout();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging)
                    clickRowAt((int) ev.getX(), (int) ev.getY());
                dragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
        }
        return true;
    }

    /**
     * Resetting lastX to the current x keeps the slop distance from being applied as a sudden jump
     * in the scroll.
     */
    private void startDrag(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        // Stops ancestors, such as a vertical scroller, from taking the gesture away during the
        // drag.
        if (getParent() != null)
            getParent().requestDisallowInterceptTouchEvent(true);
    }

    /**
     * Hit-tests against the laid-out bounds, which already include the scroll shift; the first
     * matching child wins, and a tap in a gap or the padding reports nothing.
     */
    private void clickRowAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                performItemClick(child, i, adapter.getItemId(i));
                return;
            }
        }
    }
}
