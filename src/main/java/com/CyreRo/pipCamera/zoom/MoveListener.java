package com.CyreRo.pipCamera.zoom;

import android.view.MotionEvent;

/**
 * Callback interface for touch events on the image view.
 */
public interface MoveListener {

  /**
   * ZoomableImageView passes every touch event here after its own handling.
   */
  void onMove(MotionEvent event);

}
