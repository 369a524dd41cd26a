package com.CyreRo.pipCamera.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that fits its drawable in the view and applies a zoom/pan matrix on top of the fit.
 */
public class ZoomBaseImageView extends ImageView {

  /** The user's zoom, pan and rotation, in view coordinates, applied after the fit. */
  protected Matrix imageMatrix;
  private final Matrix baseMatrix = new Matrix();
  private final Matrix displayMatrix = new Matrix();
  private final Easing easing = new EaseOutCubic();
  protected float maxZoom = 3f;

  public ZoomBaseImageView(Context context) {
    super(context);
    init();
  }

  public ZoomBaseImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  protected void init() {
    imageMatrix = new Matrix();
    setScaleType(ScaleType.MATRIX);
  }

  /** Called after every change of the zoom. */
  protected void onScaleChanged(float scale) {
  }

  /** Called when a new drawable is set, after the zoom was reset. */
  protected void onDrawableChanged(Drawable drawable) {
  }

  /** Called once a new drawable is fitted; previousMatrix is the zoom it replaced. */
  protected void onImageSet(Drawable drawable, boolean animate, Matrix previousMatrix, float previousMinScale) {
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    super.setImageDrawable(drawable);
    // ImageView's constructor may set a drawable before init() has run.
    if (imageMatrix == null) {
      return;
    }
    Matrix previous = new Matrix(imageMatrix);
    imageMatrix.reset();
    onDrawableChanged(drawable);
    fitDrawable();
    onImageSet(drawable, false, previous, 1f);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (changed && imageMatrix != null) {
      fitDrawable();
    }
  }

  /** Centres the drawable in the view, scaled to fit inside it. */
  private void fitDrawable() {
    Drawable drawable = getDrawable();
    baseMatrix.reset();
    if (drawable != null && getWidth() > 0 && getHeight() > 0
        && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
      float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
      float scale = Math.min(getWidth() / dw, getHeight() / dh);
      baseMatrix.postScale(scale, scale);
      baseMatrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
    }
    setImageMatrix(getImageViewMatrix());
  }

  public float getMaxZoom() {
    return maxZoom;
  }

  /** The zoom relative to the fit: 1 is the fitted size. */
  public float getScale() {
    float[] values = new float[9];
    imageMatrix.getValues(values);
    return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
  }

  /** Zooms to scale about the point (cx, cy) of the view. */
  public void zoomAt(float scale, float cx, float cy) {
    float delta = scale / getScale();
    imageMatrix.postScale(delta, delta, cx, cy);
    setImageMatrix(getImageViewMatrix());
    onScaleChanged(getScale());
  }

  /** Zooms to scale about the view's centre, eased over durationMs. */
  public void zoomTo(final float scale, final float durationMs) {
    final float cx = getWidth() / 2f, cy = getHeight() / 2f;
    if (durationMs <= 0) {
      zoomAt(scale, cx, cy);
      return;
    }
    final float startScale = getScale();
    final long start = System.currentTimeMillis();
    post(new Runnable() {
      @Override
      public void run() {
        float t = Math.min(durationMs, System.currentTimeMillis() - start);
        zoomAt((float) easing.ease(t, startScale, scale - startScale, durationMs), cx, cy);
        if (t < durationMs) {
          post(this);
        }
      }
    });
  }

  /** The matrix the view draws with: the fit followed by the zoom. */
  public Matrix getImageViewMatrix() {
    displayMatrix.set(baseMatrix);
    displayMatrix.postConcat(imageMatrix);
    return displayMatrix;
  }
}
