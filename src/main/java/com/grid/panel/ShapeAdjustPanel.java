/*
 * Sliders for the collage's line thickness, shadow size and corner radius. show replaces the
 * single static instance, inflates the layout and sets each bar from the current CollageData
 * values. User drags are scaled back and written straight to CollageData.collageView. When
 * CollageData.layoutType is 256 or more, the ln_shape_shadow_con row is hidden and the corner bar
 * is left unset.
 */
package com.grid.panel;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.CyreRo.pipCameraPlush.R;
import com.CyreRo.pipCamera.activity.PhotoSaveActivity;
import com.renrenix.viewpanel.BaseLayout;
import com.grid.util.CollageData;
import com.grid.util.ViewStyles;

/**
 * 拼接调整面板
 */
public class ShapeAdjustPanel extends BaseLayout
{
    public ShapeAdjustPanel(Context context) {
        super(context);
    }

    /** UI对象 */
    private View contentView;

    private static ShapeAdjustPanel _instance;

    /**
     * Clears the previous instance's child views before building a new one.
     */
    public static ShapeAdjustPanel show(Activity activity){
        if(_instance != null){
            _instance.clearViews();
        }

        _instance = new ShapeAdjustPanel(activity);
        _instance.setupViews(activity);
        return _instance;
    }

    @Override
    public void clearViews(){
        // Acts on the static instance, not necessarily on the object it is called on.
        if(_instance != null){
            _instance.removeAllViews();
        }
        _instance = null;
    }

    /** 阴影与圆角的容器 */
    private View shapeShadowContainer;

    /** 创建界面对象 */
    private void setupViews(Activity activity){
        contentView = activity.getLayoutInflater().inflate(R.layout.collage_adjust_panel, this, true);

        int color = Color.WHITE;

        shapeShadowContainer = contentView.findViewById(R.id.ln_shape_shadow_con);

        sizeSeekBar = (SeekBar)contentView.findViewById(R.id.sb_col_shp_size);
        shadowSeekBar = (SeekBar)contentView.findViewById(R.id.sb_col_shp_shadow);
        cornerSeekBar = (SeekBar)contentView.findViewById(R.id.sb_col_shp_corner);

        ViewStyles.styleSeekBar(sizeSeekBar);
        ViewStyles.styleSeekBar(shadowSeekBar);
        ViewStyles.styleSeekBar(cornerSeekBar);

        // At the default maximum of 100, a progress of 0..100 maps to a corner radius of 0..50, a
        // thickness of 0..0.1 and a shadow of 0..5. For example, a radius of 25 gives progress 50.
        if(CollageData.layoutType >= 256)shapeShadowContainer.setVisibility(GONE);
        else cornerSeekBar.setProgress((int)((CollageData.cornerRadius / 50.0f) * 100)); // 设置圆角角度;

        sizeSeekBar.setProgress((int)((CollageData.lineThickness / 0.1f) * 100)); // 设置线条大小
        shadowSeekBar.setProgress((int)((CollageData.shadowSize  / 5.0f) * 100)); // 设置阴影大小

        sizeSeekBar.setOnSeekBarChangeListener(seekBarListener);
        shadowSeekBar.setOnSeekBarChangeListener(seekBarListener);
        cornerSeekBar.setOnSeekBarChangeListener(seekBarListener);

        // 设置从属控件的颜色
        PhotoSaveActivity.setTextColorRecursive(contentView, color);
    }

    private SeekBar sizeSeekBar;
    private SeekBar shadowSeekBar;
    private SeekBar cornerSeekBar;
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Programmatic changes such as the initial setProgress calls are ignored, so only
            // drags change the collage.
            if(fromUser){
                if(seekBar.getId() == R.id.sb_col_shp_size){
                    // Inverse of the setup mapping: progress 50 gives 0.5 times 0.1, a thickness
                    // of 0.05.
                    float size = progress / 100.0f;
                    CollageData.collageView.setLineThickness(size * 0.1f);
                }else if(seekBar.getId() == R.id.sb_col_shp_shadow){
                    float size = progress / 100.0f;
                    CollageData.collageView.setShadowSize(size * 5.0f);
                }else if(seekBar.getId() == R.id.sb_col_shp_corner){
                    float size = progress / 100.0f;
                    CollageData.collageView.setCornerRadious(size * 50.0f);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };
}
