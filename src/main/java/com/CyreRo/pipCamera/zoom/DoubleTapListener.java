package com.CyreRo.pipCamera.zoom;

/**
 * Callback interface for double tap events.
 *
 */
public interface DoubleTapListener {

  /**
   * Takes no tap position. ZoomableImageView stores it through setDoubleTapListener.
   */
  void onDoubleTap();

}
