/*
 * Forwards gesture callbacks to a ZoomableImageView, reading its touch-started flag and listeners
 * through static accessors. A double tap zooms the view, and a one-finger scroll pans its
 * imageMatrix.
 */
package com.CyreRo.pipCamera.zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Taps, double taps, long presses and scrolls of a ZoomableImageView.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {

  private final ZoomableImageView imageView;

  public GestureListener(ZoomableImageView imageView) {
    this.imageView = imageView;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    // Whether the detector counts this press as handled follows the view's touch-started flag.
    return ZoomableImageView.isTouchStarted(imageView);
  }

  @Override
  public boolean onSingleTapConfirmed(MotionEvent e) {
    // The flag is cleared before the listener runs, so a confirmed tap ends the touch sequence.
    ZoomableImageView.setTouchStarted(imageView, false);
    SingleTapListener listener = ZoomableImageView.getSingleTapListener(imageView);
    if (listener != null) {
      listener.onSingleTap();
    }
    return true;
  }

  @Override
  public boolean onDoubleTap(MotionEvent e) {
    if (imageView.getDoubleTapEnabled()) {
      // Steps the zoom up to the max, then back to 1.
      imageView.zoomTo(imageView.computeZoom(imageView.getScale(), imageView.getMaxZoom()), 200f);
    }
    DoubleTapListener listener = ZoomableImageView.getDoubleTapListener(imageView);
    if (listener != null) {
      listener.onDoubleTap();
    }
    return true;
  }

  @Override
  public void onLongPress(MotionEvent e) {
    LongPressListener listener = ZoomableImageView.getLongPressListener(imageView);
    if (listener != null) {
      listener.onLongPress();
    }
  }

  @Override
  public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    // Returning false leaves the scroll unconsumed when panning is off or more than one finger is
    // down.
    if (!imageView.scrollEnabled || e2.getPointerCount() > 1) {
      return false;
    }
    // The distance is the previous position minus the current one, so negating it moves the image
    // with the finger; post-translating the user matrix keeps the pan in view pixels at any zoom.
    imageView.imageMatrix.postTranslate(-distanceX, -distanceY);
    imageView.setImageMatrix(imageView.getImageViewMatrix());
    return true;
  }
}
