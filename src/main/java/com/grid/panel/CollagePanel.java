/*
 * Bottom toolbar of the collage editor with seven entries. Picking an entry swaps a sub-panel into
 * the frame_top container, or, for text and sticker, asks CollageActivity to show its own panel.
 * Separately, showGridPanel overlays a GridImagePanel for one image slot, whose actions replace,
 * pick, edit or refresh that slot's image in the shared CollageData arrays and collageView.
 * handleBack closes layers in order: first the grid panel, then the top panel, which is removed
 * only when its own handleBack declines. The OnBackStateChangeListener must be set before items
 * are picked or back is handled, since those paths call it without a null check.
 */
package com.grid.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.CyreRo.pipCameraPlush.R;
import com.CyreRo.pipCamera.media.ComponentLauncher;
import com.renrenix.activity.EffectActivity;
import com.renrenix.util.EffectHelper;
import com.renrenix.viewpanel.BaseLayout;
import com.renrenix.viewpanel.ListPanel;
import com.lanbetec.activity.ImageSelectAcivity;
import com.lanbetec.util.ThumbnailDecoder;
import com.grid.activity.CollageActivity;
import com.grid.listener.OnCollageActionListener;
import com.grid.util.CollageData;

import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

/**
 * 拼接Item列表操作栏
 */
public class CollagePanel extends ListPanel<Integer[]> {
    /**
     * Receives a boolean each time panels open or close; the value passed depends on the path
     * taken.
     */
    public interface OnBackStateChangeListener {
        void onStateChanged(boolean state);
    }

    /**
     * Items are loaded only when the context is an Activity; otherwise the list stays empty.
     */
    public CollagePanel(Context context) {
        super(context);
        initScreen(context);
    }

    public CollagePanel(Context context, AttributeSet attr) {
        super(context, attr);
        initScreen(context);
    }

    /** 最顶部显示的面板 */
    private BaseLayout topPanel;
    OnBackStateChangeListener listener;
    /**
     * A selectedIndex of -1 means no entry is open, so the first tap on any position passes the
     * check in onItemSelected.
     */
    private void initScreen(Context context) {
        // 初始化参数
        selectedIndex = -1;

        titleResIds = new int[]{
                R.string.cl_shape,
                R.string.cl_bg,
                R.string.cl_adjust,
                R.string.cl_ratio,
                R.string.cl_frame,
                R.string.cl_text,
                R.string.cl_sticker
        };

        // Icons are matched to titles by index, so both arrays must keep the same length and
        // order.
        iconResIds = new int[]{
                R.mipmap.ic_collage_grid,
                R.mipmap.ic_background,
                R.mipmap.ic_tune,
                R.mipmap.ic_ratio,
                R.mipmap.ic_frame,
                R.mipmap.ic_text,
                R.mipmap.ic_sticker
        };

        topPanel = null;

        if(context instanceof Activity){
            Activity activity = (Activity)context;
            loadItems(activity);
        }
    }

    /**
     * topContainer is looked up once the list has been loaded; onItemSelected repeats the lookup
     * if it is still null.
     */
    private void loadItems(Activity activity){
        List<Integer[]> items = new ArrayList<Integer[]>();
        // 添加面板附属元素
        for (int i = 0; i < titleResIds.length; i++) {
            items.add(new Integer[]{iconResIds[i], titleResIds[i]});
        }
        super.loadItems(activity, items);
        topContainer = (FrameLayout)findViewById(R.id.frame_top);
    }

    /**
     * An empty slot does nothing. Otherwise the selection is cleared and back handled right away,
     * without waiting for the editor to finish.
     */
    private void replaceImage(final int index){
        final Bitmap bitmap = CollageData.bitmaps[index];
        if(bitmap != null){
            ComponentLauncher.editImage((Activity)getContext(), bitmap, new TuSdkComponent.TuSdkComponentDelegate() {
                @Override
                public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                    // On a result with an image, the old bitmap is recycled, the slot and view
                    // take the new one, and the slot is flagged as changed. A result without an
                    // image leaves the slot untouched.
                    if(result.image != null){
                        if(bitmap != null && !bitmap.isRecycled())bitmap.recycle();
                        CollageData.bitmaps[index] = result.image;
                        CollageData.collageView.setImage(CollageData.bitmaps[index], index);
                        CollageData.imageChanged[index] = true;
                    }
                }
            });

            selectedIndex = -1;
            CollageData.collageView.setSelection(false, -1);
            handleBack();
        }
    }

    /**
     * Request code 8 with the slot index in the extras; the hosting activity's result handling
     * places the picked image.
     */
    private void pickImage(int index){
        Intent intent = new Intent(getContext(), ImageSelectAcivity.class);
        intent.putExtra("index", index);
        intent.putExtra("type", 0);
        ((Activity)getContext()).startActivityForResult(intent, 8);
        CollageData.collageView.setSelection(false, -1);
        handleBack();
    }

    /**
     * Request code 9; the slot's bitmap is handed to EffectHelper before the effect screen starts.
     */
    private void editImage(int index){
        //选择图像编辑
        EffectHelper.setBitmap(CollageData.bitmaps[index], true, true);
        Intent intent = new Intent(getContext(), EffectActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("type", 0);
        ((Activity)getContext()).startActivityForResult(intent, 9);
        selectedIndex = -1;
        CollageData.collageView.setSelection(false, -1);
        handleBack();
    }

    @Override
    public void onItemSelected(int position) {
        // Tapping the entry that is already open does nothing. Otherwise the previous top panel is
        // removed before the new one is created.
        if(selectedIndex != position) {
            selectedIndex = position;

            Activity activity = null;

            if(getContext() instanceof Activity) {
                activity = (Activity) getContext();
            }

            if (topPanel != null) {
                if (topContainer != null) {
                    topContainer.removeView(topPanel);
                }
                topPanel = null;
            }

            if (topContainer == null)
                topContainer = (FrameLayout) findViewById(R.id.frame_top);

            // Cases 5 and 6 open no top panel and reset selectedIndex to -1, so the same entry can
            // be tapped again. Text reports false to the listener and stickers report true.
            switch (position) {
                case 0: // 形状面板
                    topPanel = ShapePanel.show(activity, CollageData.getImageCount());
                    topContainer.addView(topPanel);
                    break;
                case 1: // 背景面板
                    topPanel = BackgroundPanel.show(activity);
                    topContainer.addView(topPanel);
                    break;
                case 2: // 调节面板
                    topPanel = ShapeAdjustPanel.show(activity);
                    topContainer.addView(topPanel);
                    break;
                case 3: // 比例面板
                    topPanel = RatioPanel.show(activity);
                    topContainer.addView(topPanel);
                    break;
                case 4: // 边框面板

                    topPanel = new FramePanel(activity);
                    topContainer.addView(topPanel);

                    break;
                case 5: //文字
                    ((CollageActivity)activity).showTextPanel();
                    listener.onStateChanged(false);
                    selectedIndex = -1;
                    listener.onStateChanged(false);
                    break;
                case 6: //贴纸
                    ((CollageActivity)activity).showStickerPanel();
                    listener.onStateChanged(true);
                    selectedIndex = -1;
                    break;
            }

            // Added hidden first so showAnimated can play its entry animation.
            if (topPanel != null) {
                topPanel.setVisibility(GONE);
                topPanel.showAnimated();
            }
        }
    }

    private FrameLayout topContainer;

    /** 标题资源 */
    private int[] titleResIds;

    /** 图片ID */
    private int[] iconResIds;

    @Override
    public boolean isToggleable() {
        // Unlike BackgroundPanel, this list reports itself as not toggleable.
        return false;
    }

    /**
     * Stays non-null while the overlay is shown, so showGridPanel ignores further calls until
     * handleBack clears it.
     */
    private GridImagePanel gridPanel;

    /** 当前选中面板 */
    private int selectedIndex;

    /** 显示网格面板 */
    public void showGridPanel(int index){
        if(gridPanel == null){
            listener.onStateChanged(true);
            gridPanel = GridImagePanel.show((Activity)getContext(), index, new OnCollageActionListener() {
                @Override
                public void onReplaceImage(int index) {
                    replaceImage(index);
                }

                @Override
                public void onPickImage(int index) {
                    pickImage(index);
                }

                @Override
                public void onEditImage(final int index) {
                   editImage(index);
                }

                @Override
                public void onRefreshImage(int index) {
                    refreshImage(index);
                }
            });
            addView(gridPanel);
            gridPanel.setVisibility(GONE);

            gridPanel.showAnimated();
        }
    }

    /** 刷新图像列表上的缩略图 */
    public void refreshImage(int index){
        // Only slots flagged as changed are re-decoded from their URI, with the image count passed
        // to the decoder, and the flag is then cleared.
        Uri uri = CollageData.imageUris[index];
        if(CollageData.imageChanged[index]){
            CollageData.collageView.setImage(ThumbnailDecoder.getInstance().decodeUri(getContext(), uri, CollageData.getImageCount()), index);
            CollageData.imageChanged[index] = false;
        }
    }

    /** 注销面板 */
    @Override
    public boolean handleBack() {

        // Returns false only when neither the grid panel nor a top panel is open.
        boolean result = true;

        listener.onStateChanged(true);

        // 隐藏网格面板
        if (gridPanel != null) {
            listener.onStateChanged(true);
            gridPanel.hide(new BaseLayout.OnHideListener() {
                @Override
                public void onHide() {
                    removeView(gridPanel);
                    gridPanel = null;
                }
            });
        }

        // 隐藏最上层面板
        else if (topPanel == null) {
            listener.onStateChanged(true);
            result = false;
        } else if (!topPanel.handleBack()) {
            if (topContainer != null) {
                topPanel.hide(new BaseLayout.OnHideListener() {
                    @Override
                    public void onHide() {
                        topContainer.removeView(topPanel);
                        topPanel = null;
                        selectedIndex = -1;
                    }
                });
            }
            // Runs immediately, before the hide animation completes.
            clearSelection();
        }

        return result;
    }

    public void setOnBackStateChangeListener(OnBackStateChangeListener listener){
        this.listener = listener;
    }
}
