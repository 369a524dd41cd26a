package com.CyreRo.pipCamera.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.grid.stickers.StickerManager;

/**
 * The square picture-in-picture view. In a 640x640 space it draws the blurred background, the
 * object's image and the picture seen through the object's mask; its child RelativeLayout is the
 * sticker layer, so the view as a whole is what gets saved.
 */
public class PIPView extends FrameLayout {

    private static final int SIZE = 640;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RelativeLayout stickerLayer;
    private Bitmap background;
    private Bitmap picture;
    private Bitmap objectImage;
    private Bitmap objectMask;
    private Rect objectBounds;
    private Bitmap maskedPicture;   // the picture cut to the mask, objectBounds in size

    public PIPView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        stickerLayer = new RelativeLayout(context);
        addView(stickerLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        StickerManager.stickerLayout = stickerLayer;
    }

    /** The picture itself (filters and the editor work on it and hand it back). */
    public Bitmap getBitmap() {
        return picture;
    }

    /** The view to capture for saving: the composition with its stickers. */
    public View getView() {
        return this;
    }

    public void setObjectIcon(ObjectIcon icon) {
        recycle(objectImage);
        recycle(objectMask);
        objectImage = icon.loadImage(getContext());
        objectMask = icon.loadBackImage(getContext());
        objectBounds = icon.computeBounds(getContext());
        buildMaskedPicture();
        invalidate();
    }

    public void setSquareBackground(Bitmap bitmap) {
        background = bitmap;
        invalidate();
    }

    public void setPictureImageBitmap(Bitmap bitmap) {
        picture = bitmap;
        buildMaskedPicture();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED)
            size = Math.min(size, MeasureSpec.getSize(heightMeasureSpec));
        int squareSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        super.onMeasure(squareSpec, squareSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float scale = getWidth() / (float) SIZE;
        canvas.save();
        canvas.scale(scale, scale);
        Rect square = new Rect(0, 0, SIZE, SIZE);
        if (usable(background))
            canvas.drawBitmap(background, centerCrop(background, SIZE, SIZE), square, paint);
        if (usable(objectImage))
            canvas.drawBitmap(objectImage, null, square, paint);
        if (maskedPicture != null)
            canvas.drawBitmap(maskedPicture, objectBounds.left, objectBounds.top, paint);
        else if (usable(picture) && objectMask == null)
            canvas.drawBitmap(picture, centerCrop(picture, SIZE, SIZE), square, paint);
        canvas.restore();
    }

    /** The picture, centre-cropped to the object's bounds, kept only where the mask is opaque. */
    private void buildMaskedPicture() {
        recycle(maskedPicture);
        maskedPicture = null;
        if (!usable(picture) || objectMask == null || objectBounds == null
                || objectBounds.width() <= 0 || objectBounds.height() <= 0)
            return;
        int w = objectBounds.width(), h = objectBounds.height();
        maskedPicture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The mask's alpha first, then the picture only where it lands on it (SRC_IN).
        Canvas canvas = new Canvas(maskedPicture);
        canvas.drawBitmap(objectMask, 0, 0, paint);
        Paint pictureIn = new Paint(paint);
        pictureIn.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(picture, centerCrop(picture, w, h), new Rect(0, 0, w, h), pictureIn);
    }

    /** The largest centred part of the bitmap with the aspect ratio w:h. */
    private static Rect centerCrop(Bitmap bitmap, int w, int h) {
        int bw = bitmap.getWidth(), bh = bitmap.getHeight();
        if (bw * h > bh * w) {
            int cw = bh * w / h;
            return new Rect((bw - cw) / 2, 0, (bw - cw) / 2 + cw, bh);
        }
        int ch = bw * h / w;
        return new Rect(0, (bh - ch) / 2, bw, (bh - ch) / 2 + ch);
    }

    private static boolean usable(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    private static void recycle(Bitmap bitmap) {
        if (usable(bitmap))
            bitmap.recycle();
    }
}
