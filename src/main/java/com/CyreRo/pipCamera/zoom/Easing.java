package com.CyreRo.pipCamera.zoom;

/**
 * Easing function of time, start value, change and duration.
 */
public interface Easing {

  /**
   * t is elapsed time, b the start value, c the total change and d the duration.
   */
  double ease(double t, double b, double c, double d);

}
