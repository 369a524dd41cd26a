package com.grid.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.CyreRo.pipCamera.collage.ImageSlot;
import com.CyreRo.pipCamera.collage.TemplateFactory;
import com.CyreRo.pipCamera.collage.TemplateLayout;
import com.CyreRo.pipCamera.media.BitmapCache;
import com.grid.stickers.StickerManager;
import com.grid.util.CollageData;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage of CollageData's photos: each photo fills one cell of a TemplateFactory layout,
 * over a background, under an optional frame image and the sticker layer.
 */
public class CollageView extends FrameLayout {

    /** Told which photo the user tapped. */
    public interface OnCellClickListener {
        void onCellClick(int index);
    }

    private final RelativeLayout stickerLayer;
    private final List<RectF> cells = new ArrayList<>();
    private TemplateLayout.LayoutTemplate template;

    private Drawable background = new ColorDrawable(Color.WHITE);
    private float hueValue;
    private Bitmap frameBitmap;
    private int frameIndex;
    /** Width divided by height. */
    private float aspectRatio = 1.0f;
    private int selectedIndex = -1;

    private OnCellClickListener cellClickListener;
    private float downX, downY;

    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // Shadow layers on shapes are drawn only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        cellPaint.setColor(Color.LTGRAY);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setColor(Color.rgb(0xFF, 0x98, 0x00));
        selectionPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);

        // Stickers go on this layer, so they are part of the saved picture.
        stickerLayer = new RelativeLayout(context);
        addView(stickerLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        StickerManager.stickerLayout = stickerLayer;

        List<Integer> layouts = layoutsFor((Activity) context, CollageData.getImageCount());
        setLayoutType(layouts.isEmpty() ? -1 : BitmapCache.getRegularIcons().indexOf(layouts.get(0)));
    }

    /** The regular layout icons (R.mipmap.reg*) whose layout has count cells. */
    public static List<Integer> layoutsFor(Activity activity, int count) {
        List<Integer> result = new ArrayList<>();
        for (Integer icon : BitmapCache.getRegularIcons()) {
            TemplateLayout layout = new TemplateLayout(activity, 100, 100);
            layout.setTemplate(TemplateFactory.createTemplate(icon));
            if (layout.slots.size() == count) result.add(icon);
        }
        return result;
    }

    /** Rows of up to three cells, for the photo counts that no regular layout has. */
    private static TemplateLayout.LayoutTemplate gridTemplate(int count) {
        TemplateLayout.LayoutTemplate grid = new TemplateLayout.LayoutTemplate(false);
        int rows = (count + 2) / 3;
        TemplateLayout.Section section = new TemplateLayout.Section(rows, true, 1);
        for (int row = 0; row < rows; row++) {
            // Spread the photos evenly, the longer rows first: 7 gives 3, 2, 2.
            int columns = count / rows + (row < count % rows ? 1 : 0);
            TemplateLayout.Section rowSection = new TemplateLayout.Section(columns, true, 1);
            for (int column = 0; column < columns; column++) rowSection.addCell(1);
            section.addCell(1, rowSection);
        }
        grid.addSection(section);
        return grid;
    }

    /** Lays the photos out by the layout at this position of BitmapCache.getRegularIcons(), or -1 for the grid. */
    public void setLayoutType(int type) {
        CollageData.layoutType = type;
        template = type >= 0 ? TemplateFactory.createTemplate(BitmapCache.getRegularIcons().get(type))
                : gridTemplate(CollageData.getImageCount());
        layoutCells();
    }

    private void layoutCells() {
        cells.clear();
        int width = getWidth();
        int height = getHeight();
        if (width > 0 && height > 0) {
            TemplateLayout layout = new TemplateLayout((Activity) getContext(), width, height);
            layout.setGap((int) (CollageData.lineThickness * Math.min(width, height)));
            layout.setTemplate(template);
            for (ImageSlot slot : layout.slots) cells.add(slot.bounds);
        }
        invalidate();
    }

    /** Width over height of the collage, e.g. 4/3f. */
    public void setAspectRatio(float ratio) {
        aspectRatio = ratio;
        requestLayout();
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    /** Takes the largest size of the aspect ratio that fits the space given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && width > height * aspectRatio) {
            width = (int) (height * aspectRatio);
        } else {
            height = (int) (width / aspectRatio);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutCells();
    }

    /** Shows bitmap as the photo at index (it becomes CollageData.bitmaps[index]). */
    public void setImage(Bitmap bitmap, int index) {
        CollageData.bitmaps[index] = bitmap;
        invalidate();
    }

    /** Marks the photo at index, or none when selected is false. */
    public void setSelection(boolean selected, int index) {
        selectedIndex = selected ? index : -1;
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSquareBackground(Drawable drawable) {
        background = drawable;
        invalidate();
    }

    /** The hue turn in degrees that refreshBackground applies to the background. */
    public void setHueValue(float value) {
        hueValue = value;
    }

    public void refreshBackground() {
        background.setColorFilter(hueValue == 0 ? null : new ColorMatrixColorFilter(hueMatrix(hueValue)));
        invalidate();
    }

    /** Turns every colour's hue by degrees, keeping its luminance. */
    private static ColorMatrix hueMatrix(float degrees) {
        double radians = Math.toRadians(degrees);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float lumR = 0.213f, lumG = 0.715f, lumB = 0.072f;
        return new ColorMatrix(new float[]{
                lumR + cos * (1 - lumR) + sin * (-lumR), lumG + cos * (-lumG) + sin * (-lumG), lumB + cos * (-lumB) + sin * (1 - lumB), 0, 0,
                lumR + cos * (-lumR) + sin * 0.143f, lumG + cos * (1 - lumG) + sin * 0.140f, lumB + cos * (-lumB) + sin * (-0.283f), 0, 0,
                lumR + cos * (-lumR) + sin * (-(1 - lumR)), lumG + cos * (-lumG) + sin * lumG, lumB + cos * (1 - lumB) + sin * lumB, 0, 0,
                0, 0, 0, 1, 0});
    }

    /** The gap between cells, as a part (0 to 0.1) of the collage's shorter side. */
    public void setLineThickness(float thickness) {
        CollageData.lineThickness = thickness;
        layoutCells();
    }

    public void setShadowSize(float size) {
        CollageData.shadowSize = size;
        invalidate();
    }

    public void setCornerRadious(float radius) {
        CollageData.cornerRadius = radius;
        invalidate();
    }

    /** Lays frame over the whole collage; index is its place in the frame list, 0 for none. */
    public void setFrame(int index, Bitmap frame) {
        frameIndex = index;
        frameBitmap = frame;
        invalidate();
    }

    public int getFrameIndex() {
        return frameIndex;
    }

    public void setOnCellClickListener(OnCellClickListener listener) {
        cellClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        background.setBounds(0, 0, getWidth(), getHeight());
        background.draw(canvas);

        float density = getResources().getDisplayMetrics().density;
        float radius = CollageData.cornerRadius * density;
        if (CollageData.shadowSize > 0) {
            cellPaint.setShadowLayer(CollageData.shadowSize * 2 * density, 0, 0, 0x99000000);
        } else {
            cellPaint.clearShadowLayer();
        }

        for (int i = 0; i < cells.size(); i++) {
            RectF cell = cells.get(i);
            canvas.drawRoundRect(cell, radius, radius, cellPaint);
            Bitmap bitmap = CollageData.bitmaps[i];
            if (bitmap != null && !bitmap.isRecycled()) {
                BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                shader.setLocalMatrix(centerCrop(bitmap, cell));
                imagePaint.setShader(shader);
                canvas.drawRoundRect(cell, radius, radius, imagePaint);
            }
            if (i == selectedIndex) canvas.drawRoundRect(cell, radius, radius, selectionPaint);
        }

        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, new Rect(0, 0, getWidth(), getHeight()), framePaint);
        }
    }

    /** Scales the bitmap to cover the cell and centres it there. */
    private static Matrix centerCrop(Bitmap bitmap, RectF cell) {
        float scale = Math.max(cell.width() / bitmap.getWidth(), cell.height() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(cell.centerX() - bitmap.getWidth() * scale / 2,
                cell.centerY() - bitmap.getHeight() * scale / 2);
        return matrix;
    }

    /** A tap, not a drag, on a cell tells the listener its photo index. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    for (int i = 0; i < cells.size(); i++) {
                        if (cells.get(i).contains(event.getX(), event.getY()) && cellClickListener != null) {
                            cellClickListener.onCellClick(i);
                        }
                    }
                }
                break;
        }
        return true;
    }
}
