/*
 * Second-level background menu whose six entries each open a BackgroundDetailPanel of a matching
 * catalog type on top of the list. show keeps a single static instance, replacing the previous one
 * on each call. The detail panel reports through one shared listener. That listener writes the
 * chosen drawable, the hue angle or the rotated gradient into CollageData.collageView. Its close
 * event goes to handleBack, which animates the detail panel out and clears the list selection.
 */
package com.grid.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.CyreRo.pipCameraPlush.R;
import com.renrenix.viewpanel.BaseLayout;
import com.renrenix.viewpanel.ListPanel;
import com.grid.background.Background;
import com.grid.background.BackgroundCatalog;
import com.grid.background.GradientBackground;
import com.grid.background.SolidBackground;
import com.grid.background.TextureBackgroundItem;
import com.grid.listener.OnBackgroundChangedListener;
import com.grid.util.CollageData;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼接背景列表（二级列表）
 */
public class BackgroundPanel extends ListPanel<Integer[]> {

    /** 最顶部显示的面板 */
    private BackgroundDetailPanel detailPanel;

    /** 标题资源 */
    public static int[] titleResIds;

    /** 图片ID */
    private static int[] iconResIds;

    /** 共享实例 */
    private static BackgroundPanel instance;

    /**
     * Fills the static icon and title arrays before show calls loadItems, which reads them.
     */
    public BackgroundPanel(Context context) {
        super(context);
        initResources();
    }

    @Override
    public boolean isToggleable() {
        return true;
    }

    /**
     * The old instance only drops its references; the new instance is built and filled with list
     * items before being returned.
     */
    public static BackgroundPanel show(Activity activity){
        if(instance != null){
            instance.clearViews();
        }

        instance = new BackgroundPanel(activity);
        instance.loadItems(activity);
        return instance;
    }

    private OnBackgroundChangedListener bgChangedListener = new OnBackgroundChangedListener() {
        @Override
        public void onPanelClosed(int type) {
            handleBack();
        }

        @Override
        public void onGradientAngleChanged(int type, float angle) {
            // Only gradient panels send angles; the -180..180 value becomes the collage hue, and
            // the background is redrawn.
            if(type == BackgroundCatalog.TYPE_GRADIENT){
                CollageData.collageView.setHueValue(angle);
                CollageData.collageView.refreshBackground();
            }
        }

        @Override
        public void onBackgroundRotated(int type, Background background) {
            if(type == BackgroundCatalog.TYPE_GRADIENT){
                GradientBackground gradientBg = (GradientBackground)background;
                // The hue is reset to 0 because the new drawable already carries the rotated
                // orientation.
                CollageData.collageView.setHueValue(0.0f);
                CollageData.collageView.setSquareBackground(gradientBg.createDrawable());
            }
        }

        @Override
        public void onBackgroundSelected(int type, Background background) {
            if(type == BackgroundCatalog.TYPE_GRADIENT){
                // 渐变色
                GradientBackground gradientBg = (GradientBackground)background;
                CollageData.collageView.setSquareBackground(gradientBg.createDrawable());
            }else if(type == BackgroundCatalog.TYPE_FRESH){
                // 纯色
                SolidBackground solidBg = (SolidBackground)background;
                CollageData.collageView.setSquareBackground(new ColorDrawable(solidBg.getColor()));
            }else if(type >= BackgroundCatalog.TYPE_PATTERN_4){
                // 纹理
                TextureBackgroundItem textureBg = (TextureBackgroundItem)background;
                CollageData.collageView.setSquareBackground(textureBg.createDrawable());
            }

        }
    };

    /**
     * Does nothing while no collage view exists. An open detail panel is removed first, so at most
     * one sits on top of the list.
     */
    private void showDetailPanel(int type){
        // 拼接背景视图
        if (CollageData.collageView != null) {

            if (detailPanel != null) {
                removeView(detailPanel);
                detailPanel = null;
            }

            detailPanel = new BackgroundDetailPanel(getContext(), type);
            detailPanel.setOnBgChangedListener(bgChangedListener);
            addView(detailPanel);
            // Starting hidden lets showAnimated play its entry animation from an invisible state.
            detailPanel.setVisibility(GONE);
            detailPanel.showAnimated();
        }
    }

    @Override
    public void onItemSelected(int position) {
        // A position of -1 is treated as the first entry, the solid colours.
        if (position == -1) {
            position = 0;
        }
        // 显示详情界面
        switch (position) {
            // Positions 2 to 5 open the pattern catalogs in the order 2, 1, 3, 4.
            case 0: // 纯色
                showDetailPanel(BackgroundCatalog.TYPE_FRESH);
                break;
            case 1: // 渐变
                showDetailPanel(BackgroundCatalog.TYPE_GRADIENT);
                break;
            case 2: // 材质
                showDetailPanel(BackgroundCatalog.TYPE_PATTERN_2);
                break;
            case 3: // 装饰
                showDetailPanel(BackgroundCatalog.TYPE_PATTERN_1);
                break;
            case 4: // 纹理
                showDetailPanel(BackgroundCatalog.TYPE_PATTERN_3);
                break;
            case 5: // 图案
                showDetailPanel(BackgroundCatalog.TYPE_PATTERN_4);
                break;
            default:
                break;
        }
    }

    /** 调用父类方法加载列表 */
    protected void loadItems(Activity activity){
        // Pairs icon and title by index into {icon, title} arrays; both arrays hold six entries.
        List<Integer[]> items = new ArrayList<Integer[]>();
        // 添加面板附属元素
        for (int i = 0; i < iconResIds.length; i++) {
            items.add(new Integer[]{iconResIds[i], titleResIds[i]});
        }
        super.loadItems(activity, items);
    }

    /** 初始化 */
    void initResources(){
        iconResIds = new int[]{
                R.mipmap.ic_colors,
                R.mipmap.ic_gradient,
                R.mipmap.tx_1,
                R.mipmap.tx_2,
                R.mipmap.tx_3,
                R.mipmap.tx_4
        };

        titleResIds = new int[]{
                R.string.bg_color,
                R.string.bg_gradient,
                R.string.bg_material,
                R.string.bg_deco,
                R.string.bg_texture,
                R.string.bg_pattern,
        };
    }

    @Override
    public void clearViews() {
        // Only drops references; the views stay wherever they are attached.
        detailPanel = null;
        instance = null;
    }

    @Override
    public boolean handleBack() {
        // Returns true when a detail panel was open, so the caller treats back as handled. The
        // panel is removed and the list selection cleared only after the hide animation ends.
        boolean result;
        if (detailPanel == null) {
            result = false;
        } else {
            detailPanel.hide(new BaseLayout.OnHideListener() {
                @Override
                public void onHide() {
                    detailPanel.clearItems();
                    removeView(detailPanel);
                    clearSelection();
                    detailPanel = null;
                }
            });

            result = true;
        }

        return result;
    }
}
