/*
 * Models a segment between two points and keeps the slope and y-intercept of the line through
 * them. When both x values match it sets a vertical flag instead, and slope and intercept stay
 * NaN. Example: (0,0) to (2,4) gives slope 2 and intercept 0.
 */
package com.CyreRo.pipCamera.geometry;

public class LineSegment {
  private float slope = Float.NaN, intercept = Float.NaN;
  private boolean vertical = false;
  private final Point2 start, end;

  @SuppressWarnings("WeakerAccess")
  public LineSegment(Point2 start, Point2 end) {
    this.start = start;
    this.end = end;
    if (end.x - this.start.x != 0) {
      this.slope = (end.y - this.start.y) / (end.x - this.start.x);
      this.intercept = this.start.y - (this.slope * this.start.x);
    }
    else {
      vertical = true;
    }
  }

  public boolean isVertical() {
    return vertical;
  }

  /**
   * Checks only the segment's axis-aligned bounding box, so the answer holds for the segment only
   * when pt is already known to lie on its line, as an intersection point does.
   */
  @SuppressWarnings("WeakerAccess")
  public boolean containsPoint(Point2 pt) {
    float x1, x0, y1, y0;
    x1 = start.x > end.x ? start.x : end.x;
    x0 = start.x < end.x ? start.x : end.x;
    y1 = start.y > end.y ? start.y : end.y;
    y0 = start.y < end.y ? start.y : end.y;
    return (pt.x >= x0 && pt.x <= x1) && (pt.y >= y0 && pt.y <= y1);
  }

  public float getSlope() {
    return this.slope;
  }

  public float getIntercept() {
    return this.intercept;
  }

  public Point2 getStart() {
    return this.start;
  }

  @Override
  public String toString() {
    return String.format("%s-%s", start.toString(), end.toString());
  }
}
