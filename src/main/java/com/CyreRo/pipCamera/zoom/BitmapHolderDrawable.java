/*
 * Wraps a Bitmap as a Drawable that draws it at the canvas origin with dithering and bitmap
 * filtering. Its size comes from the bitmap, and alpha and color filter are stored in the single
 * Paint used for drawing.
 */
package com.CyreRo.pipCamera.zoom;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;

/**
 * Translucent Drawable that draws a Bitmap.
 */
public class BitmapHolderDrawable extends Drawable {

  protected Bitmap bitmap;
  protected Paint paint;

  public BitmapHolderDrawable(Bitmap bitmap) {
    this.bitmap = bitmap;
    paint = new Paint();
    paint.setDither(true);
    paint.setFilterBitmap(true);
  }

  public Bitmap getBitmap() {
    return bitmap;
  }

  @Override
  public void draw(Canvas canvas) {
    // Drawing is skipped when the bitmap is null or recycled, since drawing a recycled bitmap
    // throws.
    if (bitmap != null && !bitmap.isRecycled()) {
      canvas.drawBitmap(bitmap, 0, 0, paint);
      Log.e("draw", bitmap.toString());
    }
  }

  @Override
  public int getIntrinsicHeight() {
    // The size getters read the bitmap directly, so they require a non-null bitmap.
    return bitmap.getHeight();
  }

  @Override
  public int getIntrinsicWidth() {
    return bitmap.getWidth();
  }

  @Override
  public int getMinimumHeight() {
    return bitmap.getHeight();
  }

  @Override
  public int getMinimumWidth() {
    return bitmap.getWidth();
  }

  @Override
  public int getOpacity() {
    // The drawable always reports itself as translucent, whatever the bitmap's pixel format.
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    paint.setColorFilter(cf);
  }

}
