package com.renrenix.viewpanel.item;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CyreRo.pipCamera.cache.ImageLoader2;
import com.CyreRo.pipCameraPlush.R;

/**
 * One entry of a panel strip: an image with an optional label under it, highlighted while selected.
 */
public class ItemView extends LinearLayout {

    private final ImageView imageView;
    private final TextView nameView;

    public ItemView(Activity activity) {
        super(activity);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        nameView = new TextView(activity);
        nameView.setGravity(Gravity.CENTER);
        nameView.setSingleLine(true);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        nameView.setTextColor(Color.WHITE);
        nameView.setVisibility(GONE);
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** An icon resource, no label. */
    public void setData(Integer iconRes) {
        imageView.setImageResource(iconRes);
    }

    /** An image from the assets, e.g. "images/frames/f1.png", loaded by the thumbnail loader. */
    public void setData(String assetPath) {
        ImageLoader2.getInstance().display("asset:" + assetPath, imageView);
    }

    /** An image from the assets with a label. */
    public void setData(String assetPath, String name) {
        setData(assetPath);
        setName(name);
    }

    /** An icon resource with a string resource as its label. */
    public void setData(Integer iconRes, Integer titleRes) {
        setData(iconRes);
        setName(getContext().getString(titleRes));
    }

    public void setData(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /** Shows the label under the image. */
    public void setName(String name) {
        nameView.setText(name);
        nameView.setVisibility(VISIBLE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setBackgroundColor(selected
                ? ContextCompat.getColor(getContext(), R.color.panel_item_selected)
                : Color.TRANSPARENT);
    }
}
