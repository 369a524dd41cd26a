package com.CyreRo.pipCamera.zoom;

import android.graphics.drawable.Drawable;

/**
 * Callback that receives a Drawable.
 */
public interface DrawableCallback {

  /**
   * Receives the Drawable once it is available.
   */
  void onDrawableLoaded(Drawable drawable);

}
