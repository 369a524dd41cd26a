package com.CyreRo.pipCamera.zoom;

/**
 * Callback interface for single tap events.
 */
public interface SingleTapListener {

  /**
   * Takes no position. ZoomableImageView stores it through setSingleTapListener.
   */
  void onSingleTap();

}
