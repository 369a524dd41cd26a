package com.CyreRo.pipCamera.zoom;

/**
 * Callback interface for long press events.
 */
public interface LongPressListener {

  /**
   * Takes no position. ZoomableImageView stores it through setLongPressListener.
   */
  void onLongPress();

}
