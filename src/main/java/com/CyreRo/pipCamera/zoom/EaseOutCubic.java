/*
 * Cubic ease-out that moves quickly at first and slows down to reach b + c when t = d.
 */
package com.CyreRo.pipCamera.zoom;

/**
 * Cubic ease-out curve.
 */
public class EaseOutCubic implements Easing {

  private double easeOutCubic(double t, double b, double c, double d) {
    // With t=5, d=10, b=0 and c=100, t/d-1 is -0.5, cubed is -0.125, plus 1 is 0.875, giving 87.5.
    return c * ((t = t / d - 1) * t * t + 1) + b;
  }

  @Override
  public double ease(double t, double b, double c, double d) {
    return easeOutCubic(t, b, c, d);
  }

}
