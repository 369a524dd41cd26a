package com.renrenix.viewpanel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.CyreRo.pipCamera.media.FilterFactory;
import com.CyreRo.pipCamera.media.FilterFactory.FilterType;
import com.renrenix.activity.EffectActivity;
import com.renrenix.util.EffectHelper;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The effects screen's strip of filters: a thumbnail of the image with each filter's name; a tap
 * has the screen apply that filter.
 */
public class EffectPanel extends ListPanel<Bitmap> {

    public interface OnBackStateChangeListener {
        void onBackStateChanged(boolean canGoBackward);
    }

    /** Width of the thumbnails in px. */
    private static final int THUMB_WIDTH = 160;

    private final FilterType[] types = FilterType.values();
    private OnBackStateChangeListener listener;
    private Activity activity;

    public EffectPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnBackStateChangeListener(OnBackStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The screen calls this with its image view on start and again after each filter. The strip
     * is built once, on the first call, from the image being edited.
     */
    public void attachImageView(Activity activity, GPUImageView imageView) {
        if (this.activity != null)
            return;

        Bitmap source = EffectHelper.getBitmap(false, false);
        if (source == null || source.isRecycled())
            return;
        this.activity = activity;

        int height = Math.max(1, Math.round(source.getHeight() * (float) THUMB_WIDTH / source.getWidth()));
        Bitmap thumb = Bitmap.createScaledBitmap(source, THUMB_WIDTH, height, true);
        // The shared bitmap is recycled after the first filter, so the strip keeps its own copy.
        if (thumb == source)
            thumb = source.copy(Bitmap.Config.ARGB_8888, false);

        List<Bitmap> thumbs = new ArrayList<Bitmap>();
        for (int i = 0; i < types.length; i++)
            thumbs.add(thumb);

        // Any label turns on the names from Labels.names, which follow the FilterType order.
        setName(EffectPanel.class.getSimpleName());
        loadItems(activity, thumbs, thumb.getWidth(), thumb.getHeight());
    }

    @Override
    public void onItemSelected(int index) {
        ((EffectActivity) activity).applyFilter(FilterFactory.createFilter(activity, types[index]));
    }

    @Override
    public boolean isToggleable() {
        return true;
    }

    /**
     * Returns true when the panel used the back key. The strip opens nothing of its own, so back
     * leaves the screen, and the listener is told so.
     */
    public boolean handleBackPressed() {
        boolean handled = handleBack();
        if (listener != null)
            listener.onBackStateChanged(!handled);
        return handled;
    }
}
