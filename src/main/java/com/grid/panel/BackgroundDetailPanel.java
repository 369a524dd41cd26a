/*
 * Shows one background category as a horizontal strip of square thumbnail buttons and reports the
 * user's choices to an OnBackgroundChangedListener. The constructor inflates the layout, builds a
 * BackgroundCatalog for the given type, wires the back button, the angle SeekBar and the rotate
 * button, then fills the strip. Tapping a thumbnail stores its name in selectedTag and calls
 * select, which shows the angle bar only for gradients. The rotate button then acts on the entry
 * found by that stored tag. The suppressProgress flag, set when a solid or texture item is chosen,
 * makes the angle bar swallow one user change before angle changes are reported again.
 */
package com.grid.panel;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.CyreRo.pipCameraPlush.R;
import com.renrenix.viewpanel.BaseLayout;
import com.grid.background.Background;
import com.grid.background.BackgroundCatalog;
import com.grid.background.GradientBackground;
import com.grid.background.SolidBackground;
import com.grid.background.TextureBackgroundItem;
import com.grid.listener.OnBackgroundChangedListener;
import com.grid.util.ViewStyles;

/**
 * 背景的详细设置面板
 */
public class BackgroundDetailPanel extends BaseLayout {

    /** 背景Item容器 */
    private LinearLayout itemContainer;

    /** Item监听器 */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        // Selects first, then clears every button's highlight and marks only the tapped one, so at
        // most one thumbnail is highlighted. The tag read here is the background name set in
        // populateItems.
        @Override
        public void onClick(View v) {
            select((String) v.getTag());

            // 重置选中状态
            resetHighlights();
            setItemHighlight(v, true);
        }
    };

    /**  Item布局 */
    private HorizontalScrollView scrollView;

    /** 渐变色旋转角度进度条 */
    private SeekBar gradientSeekBar;

    /** 旋转渐变按钮 */
    private ImageButton rotateButton;

    /** 面板返回按钮 */
    private View backButton;

    /**
     * 背景改变监听器
     * */
    private OnBackgroundChangedListener bgChangedListener;

    /** 是否忽略下一次进度变化 */
    private boolean suppressProgress = false;

    /** The screen width; items are a tenth of it. */
    private int screenWidth = 1187;

    /** 目录加载工具 */
    private BackgroundCatalog catalog;

    /** 当前显示的背景类型 */
    private int type = 0;

    /** 当前选中的背景 */
    private String selectedTag = "";

    /** SeekBar面板 */
    private LinearLayout seekBarContainer;

    /**
     * The type picks which catalog entries are loaded and is passed back unchanged in every
     * listener call.
     */
    public BackgroundDetailPanel(Context context, int type) {
        super(context);
        initialize(context, type);
    }

    /**
     * 初始化设置
     * @param context
     * @param type
     */
    private void initialize(Context context, int type) {
        // Replaces the field's default before populateItems derives the thumbnail size from it.
        screenWidth = ViewStyles.screenWidth;

        // Stored in this class's own field, which setItemHighlight and rotateGradient read later.
        this.context = context;
        this.type = type;

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attaching to this layout makes the inflated views reachable through the findViewById
        // calls that follow.
        inflater.inflate(R.layout.collage_bg_panel, this, true);

        catalog = new BackgroundCatalog(context, type);

        // 点击事件设置
        findViewById(R.id.lin_container).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        itemContainer = (LinearLayout)findViewById(R.id.ln_panel_bg_container);
        seekBarContainer = (LinearLayout)findViewById(R.id.ln_sb_conainer);

        scrollView = (HorizontalScrollView)findViewById(R.id.scr_panel_bg);

        // 返回按钮
        backButton = findViewById(R.id.ib_panel_bg_back);
        // Only the thumbnails are removed here; whether the panel itself goes away is left to the
        // listener's onPanelClosed.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                clearItems();
                if(bgChangedListener != null){
                    bgChangedListener.onPanelClosed(BackgroundDetailPanel.this.type);
                }
            }
        });

        // 角度条
        gradientSeekBar = (SeekBar)findViewById(R.id.sb_panel_bg_grd);
        ViewStyles.styleSeekBar(gradientSeekBar);
        // The listener receives progress minus 180, so the range 0..360 becomes an angle of
        // -180..180 with the centre meaning no change. For example, progress 270 is reported as 90
        // and progress 0 as -180.
        gradientSeekBar.setMax(360);
        gradientSeekBar.setProgress(180);

        // 设置旋转按钮
        rotateButton = (ImageButton)findViewById(R.id.ib_panel_bg);
        gradientSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // 渐变色改变
                if(fromUser && bgChangedListener != null){
                    // A pending suppression consumes exactly one user change without reporting it;
                    // the following changes are reported normally.
                    if(suppressProgress){
                        suppressProgress = false;
                    }else{
                        bgChangedListener.onGradientAngleChanged(BackgroundDetailPanel.this.type, (float)(progress - 180));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // 设置按钮图标
        ViewStyles.setButtonIcon(rotateButton,R.mipmap.ic_rotate_gradient); // 设置图标
        rotateButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rotateGradient(view);
            }
        });

        populateItems();
    }

    /** 旋转渐变选项 */
    private void rotateGradient(View selectView){
        if(catalog == null){
            catalog = new BackgroundCatalog(context, type);
        }

        // The lookup uses the last tapped tag; when no entry matches, the button does nothing.
        Background gradient = catalog.findItem(selectedTag);

        if(gradient != null){

            // 转化为渐变色（单色不需要旋转）
            GradientBackground gradientBackground = (GradientBackground)gradient;

            // 旋转渐变色顺序
            GradientDrawable.Orientation orientation = gradientBackground.getOrientation();

            // Steps through the eight orientations in a fixed cycle, each step moving the start
            // point by 45 degrees, so eight presses return to the first one. An orientation
            // outside this list is left unchanged.
            if(orientation == GradientDrawable.Orientation.TR_BL){
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
            }else if(orientation == GradientDrawable.Orientation.TOP_BOTTOM){
                orientation = GradientDrawable.Orientation.TL_BR;
            }else if(orientation == GradientDrawable.Orientation.TL_BR){
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
            }else if(orientation == GradientDrawable.Orientation.LEFT_RIGHT){
                orientation = GradientDrawable.Orientation.BL_TR;
            }else if(orientation == GradientDrawable.Orientation.BL_TR){
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
            }else if(orientation == GradientDrawable.Orientation.BOTTOM_TOP){
                orientation = GradientDrawable.Orientation.BR_TL;
            }else if(orientation == GradientDrawable.Orientation.BR_TL){
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
            }else if(orientation == GradientDrawable.Orientation.RIGHT_LEFT){
                orientation = GradientDrawable.Orientation.TR_BL;
            }

            // The catalog entry itself is changed, so the new orientation stays with that entry
            // for later selections in this panel.
            gradientBackground.setOrientation(orientation);

            if(bgChangedListener != null){
                bgChangedListener.onBackgroundRotated(type, gradient);
            }
        }
    }

    /** 选中并改变背景色 */
    private void select(String tag){
        // 保存当前选项
        selectedTag = tag;

        Background bg = catalog.findItem(tag);

        // 更改背景
        if(bg != null){
            // The branch follows the panel's type, not the object's class, so each cast expects
            // the catalog for that type to hold that class.
            if(type == BackgroundCatalog.TYPE_GRADIENT){

                // 转化为渐变色
                GradientBackground gradientBg = (GradientBackground)bg;

                // 重置切换角度
                gradientBg.setOrientation(gradientBg.getEndOrientation());

                // 显示滑动条
                seekBarContainer.setVisibility(VISIBLE);
                if(bgChangedListener != null) {
                    // The flag is cleared and the bar reset to the centre before notifying. The
                    // reset is no user change, so the user's next angle is sent.
                    suppressProgress = false;
                    gradientSeekBar.setProgress(180);
                    bgChangedListener.onBackgroundSelected(type, gradientBg);
                }
            }else if(type == BackgroundCatalog.TYPE_FRESH){
                // 转化为纯色填充
                SolidBackground solidBg = (SolidBackground)bg;

                seekBarContainer.setVisibility(GONE);
                if(bgChangedListener != null) {
                    // The bar is hidden for solid colours, and the flag makes the next user change
                    // of the bar go unreported.
                    suppressProgress = true;
                    bgChangedListener.onBackgroundSelected(type, solidBg);
                }
            }else if(type >= BackgroundCatalog.TYPE_PATTERN_4){
                // 转化为纹理
                TextureBackgroundItem textureBg = (TextureBackgroundItem)bg;

                seekBarContainer.setVisibility(GONE);
                if(bgChangedListener != null) {
                    suppressProgress = true;
                    bgChangedListener.onBackgroundSelected(type, textureBg);
                }
            }
        }
    }

    /** 加载所有Item */
    private void populateItems(){
        // Removing the old buttons first lets this run again without duplicating thumbnails.
        if(itemContainer != null) {

            // 首先清空加载的Item控件（防止重叠显示）
            itemContainer.removeAllViews();

            // A 1080-pixel-wide screen gives square buttons of 108 pixels. A single LayoutParams
            // object is shared by every button.
            int size = screenWidth / 10;

            // 设置布局参数（方形）
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(size, size);

            // Each preview drawable is chosen by the entry's class: a gradient drawable, a flat
            // colour, or a texture thumbnail bitmap.
            for (Background bg : catalog.getBackgrounds()) {
                ImageButton imageButton = new ImageButton(getContext());
                imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);

                // 判断当前是纯色、渐变、还是纹理
                if (bg instanceof GradientBackground) {
                    imageButton.setImageDrawable(((GradientBackground) bg).createDrawable());
                } else if (bg instanceof SolidBackground) {
                    imageButton.setImageDrawable(new ColorDrawable(((SolidBackground) bg).getColor()));
                } else if (bg instanceof TextureBackgroundItem) {
                    imageButton.setImageBitmap(((TextureBackgroundItem) bg).getThumbnail());
                }

                imageButton.setLayoutParams(layoutParams);
                // The name becomes the key that select and rotateGradient later pass to
                // catalog.findItem.
                imageButton.setTag(bg.getName());
                imageButton.setOnClickListener(itemClickListener);

                // 把按钮添加到item布局上面
                itemContainer.addView(imageButton);

                // 设置高亮显示
                setItemHighlight(imageButton, false);
            }

            // 回到列表顶端
            scrollView.scrollTo(0, 0);

            // 隐藏调节条
            seekBarContainer.setVisibility(GONE);
        }
    }

    /** 重置高亮 */
    private void resetHighlights(){
        // Walks every child of the strip and clears its background, so the previous selection
        // loses its highlight.
        if(itemContainer.getChildCount() > 0){
            for(int i = 0; i < itemContainer.getChildCount(); i ++){
                View item = itemContainer.getChildAt(i);
                if(item != null){
                    setItemHighlight(item, false);
                }
            }
        }
    }

    /**
     * Removes only the thumbnail buttons; the panel stays attached to its parent.
     */
    public void clearItems(){
        if(itemContainer != null)itemContainer.removeAllViews();
    }

    /** 设置高亮 */
    public void setItemHighlight(View view, boolean isSelected){
        // The colour comes from the theme's colorPrimaryDark attribute; 0 clears the background to
        // transparent.
        int highlightColor = ViewStyles.getAttrColor(context, R.attr.colorPrimaryDark);
        view.setBackgroundColor(isSelected ? highlightColor : 0);
    }

    /**
     * Until this is called, selections, angle changes, rotations and closing are handled locally
     * but reported to no one.
     */
    public void setOnBgChangedListener(OnBackgroundChangedListener listener){
        bgChangedListener = listener;
    }

    /**
     * Set in initialize and used for the theme colour lookup and for rebuilding the catalog.
     */
    private Context context;
}
