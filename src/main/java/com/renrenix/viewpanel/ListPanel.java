/*
 * Builds a horizontally scrolling row of ItemViews from a list whose elements may be Integer,
 * String, String[] or Integer[] pairs, or Bitmap, and reports taps to subclasses. Each constructor
 * records screen size and one shared click listener. loadItems inflates the scroll layout, gives
 * all items one size and tags each with its position. A tap reads that tag, highlights only that
 * item when the subclass is toggleable, then calls onItemSelected. clearSelection and selectItem
 * use the container that loadItems finds, so they need it to have run first.
 */
package com.renrenix.viewpanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.CyreRo.pipCamera.activity.PhotoSaveActivity;
import com.CyreRo.pipCameraPlush.R;
import com.renrenix.data.Labels;
import com.renrenix.viewpanel.item.ItemView;

import java.util.List;

// Panel with a horizontally scrolling list of items
public abstract class ListPanel<T> extends BaseLayout {

    /**
     * Row that holds the item views. It is null until loadItems runs, and the selection and clear
     * methods dereference it.
     */
    private LinearLayout container;
    private int screenWidth, screenHeight;
    /**
     * Only whether it is null matters: when set, bitmap items take their names from Labels.names
     * by list position.
     */
    private String label;
    private Context context;

    private View.OnClickListener itemClickListener;

    public ListPanel(Context context) {
        super(context);
        initScreen(context);
    }

    public ListPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScreen(context);
    }

    public ListPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScreen(context);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ListPanel(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initScreen(context);
    }

    private void initScreen(Context context) {

        this.context = context;

        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;


        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tag is the Integer position set in loadItems, so the cast holds only for
                // views built there.
                int tag = (Integer) view.getTag();

                if (isToggleable())
                    selectItem(tag);

                onItemSelected(tag);
            }
        };
    }

    public float dpToPx(float dp) {
        if (context == null) {

            // Without a context a density of 2 is assumed, so 5 dp becomes 10 px.
            return dp * 2;
        } else {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float px = dp;
            try {
                px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
            } catch (Exception e) {
            }
            return px;
        }
    }

    // callback method: item has been selected
    public abstract void onItemSelected(int index);

    /**
     * Passing 0 for both bitmap sizes selects square items.
     */
    protected void loadItems(final Activity activity, List<T> list) {
        loadItems(activity, list, 0, 0);
    }

    protected void loadItems(final Activity activity, final List<T> list, int bitmapWidth, int bitmapHeight) {
        // With attachToRoot true, the layout is added to this panel and root is this panel itself,
        // so the ids are looked up across its whole subtree.
        View root = activity.getLayoutInflater().inflate(R.layout.base_only_scroll_panel, this, true);
        final HorizontalScrollView horizontalScrollView = (HorizontalScrollView)
                root.findViewById(R.id.hsv_pn_filter);
        container = (LinearLayout) root.findViewById(R.id.ln_pn_filter_con);
        if (container != null) {

            container.removeAllViews();

            int itemMargin = (int) dpToPx(5);
            int width = screenHeight / 9;
            int height;

            // By default items are square at a tenth of the screen height, with 5 dp margins. With
            // bitmap sizes, the width is a ninth of the screen height, the margin is 2 dp, and the
            // height is the width scaled by height/width plus 25 dp. For example, a 1920 px
            // screen, a 300x400 bitmap and density 3 give width 213, scale 1.333 and height
            // (int)(284 + 75) = 359.
            if (bitmapWidth != 0 && bitmapHeight != 0) {

                itemMargin = (int) dpToPx(2);
                float scale = 1.0f;

                if (bitmapWidth > bitmapHeight) {

                    scale = (bitmapHeight * 1.0f) / bitmapWidth;
                } else {
                    scale = (bitmapHeight * 1.0f) / bitmapWidth;
                }

                height = (int) (scale * width + dpToPx(25));

            } else {
                height = screenHeight / 10;
                width = height;
            }

            // One LayoutParams object is shared by every item, so all get the same size and
            // margins.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    width,
                    height);

            params.leftMargin = itemMargin;
            params.rightMargin = itemMargin;

            for (int i = 0; i < list.size(); ++i) {
                ItemView itemView = new ItemView(activity);
                Object object = list.get(i);


                if (object instanceof Integer) {//适用于纯图标
                    itemView.setData((Integer) object);
                } else if (object instanceof String) {
                    itemView.setData(String.valueOf(object));
                } else if (object instanceof String[]) {
                    String[] array = (String[]) object;
                    // Array elements supply two values, taken from indexes 0 and 1.
                    itemView.setData(array[0], array[1]);
                } else if (object instanceof Integer[]) {
                    Integer[] array = (Integer[]) object;
                    itemView.setData(array[0], array[1]);
                } else if (object instanceof Bitmap) {
                    itemView.setData((Bitmap) object);
                    if (label != null) {
                        itemView.setName(Labels.names[i]);
                    }

                }


                // The click listener reads this position tag. It matches the child index that
                // selectItem compares, because the row is emptied and then filled in list order.
                itemView.setTag(Integer.valueOf(i));
                itemView.setLayoutParams(params);
                itemView.setOnClickListener(itemClickListener);
                container.addView(itemView);
            }

            // The scroll is posted so it runs after the new items are laid out, leaving the row at
            // its start.
            horizontalScrollView.post(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.scrollTo(0, 0);
                }
            });
        }

        // Text is forced to white across the whole subtree, including the new items.
        PhotoSaveActivity.setTextColorRecursive(root, Color.WHITE);

    }

    /**
     * When true, a tap also highlights the tapped item.
     */
    public abstract boolean isToggleable();

    // 去除选定
    public void clearSelection() {

        // Children that are not ItemViews are skipped.
        if (container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View childView = container.getChildAt(i);

                if (childView == null || !(childView instanceof ItemView))
                    continue;

                ((ItemView) childView).setSelected(false);
            }
        }
    }

    // 选择一个Item
    protected void selectItem(int index) {
        // Selects the child at index and deselects all others. An index outside the row clears
        // every selection.
        if (container.getChildCount() > 0) {
            for (int i = 0; i < container.getChildCount(); i++) {
                View childView = container.getChildAt(i);
                if (childView == null || !(childView instanceof ItemView))
                    continue;
                ((ItemView) childView).setSelected(index == i);
            }
        }
    }

    @Override
    public void clearViews() {
        super.clearViews();
        // The row is emptied before this panel drops its own children, including the inflated
        // layout.
        this.container.removeAllViews();
        removeAllViews();
    }

    protected void setName(String label) {
        this.label = label;
    }

}
