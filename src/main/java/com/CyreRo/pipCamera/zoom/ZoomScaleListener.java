/*
 * Turns pinch gestures into zoom on ZoomableImageView, clamped between minScale and getMaxZoom and
 * centred on the gesture focus. When scaling is disabled it returns false, so ScaleGestureDetector
 * keeps accumulating the scale factor instead of resetting it.
 */
package com.CyreRo.pipCamera.zoom;

import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * Scale gesture listener that zooms the image view around the gesture focus.
 *
 */
public class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
  
  final ZoomableImageView imageView;

  public ZoomScaleListener(ZoomableImageView zoomableImageView) {
    imageView = zoomableImageView;
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    detector.getCurrentSpan();
    detector.getPreviousSpan();
    float currentZoom = imageView.zoom;
    float scaleFactor = detector.getScaleFactor();
    boolean handled;
    if (!imageView.scaleEnabled)
      handled = false;
    else {
      // Zoom 2 times factor 1.5 gives 3, which a max of 2.5 clamps to 2.5. Zoom 1 times factor 0.5
      // gives 0.5, which is raised to minScale, for example 0.9.
      float newZoom = Math.min(imageView.getMaxZoom(), Math.max(currentZoom * scaleFactor, imageView.minScale));
      // The parent must use FrameLayout params. The margins are subtracted so the focus point is
      // in the view's own coordinates.
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
      imageView.zoomAt(newZoom, detector.getFocusX() - layoutParams.leftMargin, detector.getFocusY() - layoutParams.topMargin);
      imageView.zoom = Math.min(imageView.getMaxZoom(), Math.max(newZoom, imageView.minScale));
      // Setting zoomState to 1 makes the next computeZoom call step up from the current zoom.
      imageView.zoomState = 1;
      imageView.invalidate();
      handled = true;
    }
    return handled;
  }
  
}
