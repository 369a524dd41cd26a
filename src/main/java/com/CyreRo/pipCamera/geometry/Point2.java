/*
 * Mutable float point with public x and y; set() overwrites both in place.
 */
package com.CyreRo.pipCamera.geometry;

public class Point2 {
  public float x, y;

  public Point2(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public void set(float x, float y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public String toString() {
    return "x: " + x + ",y: " + y;
  }
}
