package com.CyreRo.pipCamera.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.CyreRo.pipCamera.MyApp;
import com.CyreRo.pipCamera.listener.ValueListener;
import com.CyreRo.pipCamera.media.BitmapCache;
import com.CyreRo.pipCamera.views.PhotoGridView;
import com.CyreRo.pipCamera.views.touch.CollageItemView;
import com.CyreRo.pipCameraPlush.R;

/**
 * Shows the photo grid and forwards grid clicks
 * to the host activity.
 */

public class PhotoGridFragment extends BaseFragment implements ValueListener {

    private FrameLayout container;
    private PhotoGridView gridView;

    private GridClickListener listener;
    /**
     * Starts at 1 and is post-incremented, so the first photo gets id 1 and the second gets id 2.
     */
    private int nextItemId = 1;     // When add CollageItemView one by one its ID increase one by one.

    public PhotoGridFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Activity activity = (Activity) context;
        try {
            // listener stays null if the host does not implement GridClickListener.
            listener = (GridClickListener) activity;
        } catch (ClassCastException e) {
            showToast(new ClassCastException(activity.toString()) + ": must implement GridClick");
        }

    }

    // onCreateView()
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contentphotogridfragment, container, false);

        this.container = (FrameLayout) view.findViewById(R.id.photoGridViewHolder_Conetntphotogridfragment);
        gridView = (PhotoGridView) view.findViewById(R.id.myPhotoGridView);

        gridView.setClickListenerForAddImage(this);
        // The page design comes from the app's grid type, which GridIconFragment sets.
        gridView.setPageDesign(((MyApp) activity.getApplicationContext()).getGridType());
        gridView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);  // Set software

        return view;
    }

    /**
     * Clears the grid selection and returns the container.
     *
     * @return Container
     */
    public View getContainer() {
        // Side effect: every call clears the grid selection before returning the container.
        gridView.setGridSelection(false);
        return container;
    }

    // Forwarded to the host activity.
    @Override
    public void onEmptyCellTap(int value) {
        listener.onEmptyCellClick(value);
    }

    // Forwarded to the host activity.
    @Override
    public void onFilledCellTap(int value) {
        listener.onFilledCellClick(value);
    }

    /**
     * For change shape or size of the grid
     * user can select this method.
     *
     * @param style Size or Shape
     * @param gap   If true style applied as gap else as radius
     */
    public void applyGridStyle(int style, boolean gap) {
        if (gap)
            gridView.setGap(style);
        else
            gridView.setRadius(style);
    }

    /**
     * Add new photo to grid
     *
     * @param bitmap Bitmap of selected photo
     */
    public void addPhoto(Bitmap bitmap) {
        // The item is added both to the shared BitmapCache.collageItems list and to the container.
        CollageItemView itemView = new CollageItemView(activity, container, bitmap, nextItemId++);
        BitmapCache.collageItems.add(itemView);
        container.addView(itemView);
    }

    /**
     * Set new bitmap to grid
     *
     * @param bitmap new photo
     * @param index  index of the grid bitmap
     */
    public void setImageAt(Bitmap bitmap, int index) {
        gridView.setCellBitmap(bitmap, index);
    }

    /**
     * For changing grid texture background needs.
     *
     * @param bitmap Bitmap of texture background
     * @param isBack Decide decorating background or front.
     */
    public void applyImage(Bitmap bitmap, boolean isBack) {
        if (isBack)
            gridView.setBackgroundImage(bitmap);
        else
            gridView.setFrameImage(bitmap);
    }

    /**
     * Add more images to Grid
     *
     * @param bitmap
     */
    public void addImage(Bitmap bitmap) {
        // Same as addPhoto.
        addPhoto(bitmap);
    }

    /**
     * Clear the picture of a grid cell
     *
     * @param index index of the cell
     */
    public void clearCell(int index) {
        gridView.clearReady(index);
    }

    public int getGridType() {
        return gridView.getGridType();
    }

    public Bitmap getGridBitmap(int index) {
        return gridView.getBitmap(index);
    }

    /**
     * Reloads the page design from the app settings.
     */
    public void loadPageDesign() {
        // Re-reads the grid type before reloading; call this after it has changed.
        gridView.setPageDesign(((MyApp) activity.getApplicationContext()).getGridType());
        gridView.reload();
    }

    /**
     * Callbacks to the host activity:
     * onEmptyCellClick() and onFilledCellClick().
     */
    public interface GridClickListener {
        /**
         * Triggered when user taps a cell that has no picture.
         *
         * @param cellIndex index of the cell
         */
        void onEmptyCellClick(int cellIndex);

        /**
         * Triggered when user taps a cell that has a picture.
         *
         * @param cellIndex index of the cell
         */
        void onFilledCellClick(int cellIndex);
    }
}
