/*
 * Tests whether a point lies inside a polygon by ray casting. The builder collects vertices in
 * order, turns each consecutive pair into an edge, tracks a bounding box, and adds the closing
 * edge from the last vertex back to the first on build. contains rejects points outside that box,
 * then casts a segment from just left of the box to the point and counts the edges it crosses.
 */
package com.CyreRo.pipCamera.geometry;

import java.util.ArrayList;
import java.util.List;

public class Polygon {
  private final List<LineSegment> edges;
  private final BoundingBox bounds;

  private Polygon(List<LineSegment> edges, BoundingBox bounds) {
    this.edges = edges;
    this.bounds = bounds;
  }

  public static PolygonBuilder builder() {
    return new PolygonBuilder();
  }

  private boolean crossesEdge(LineSegment ray, LineSegment edge) {
    float px, py;
    Point2 pt;

    if (!ray.isVertical() && !edge.isVertical()) {
      /*
       m --> slope, b --> intercept
       m0*px + b0 = m1*px + b1
       px*(m0-m1) = b1-b0
       px = (b1-b0)/(m0-m1)
       */
      if (ray.getSlope() - edge.getSlope() == 0) return false;
      px = (edge.getIntercept() - ray.getIntercept()) / (ray.getSlope() - edge.getSlope());
      // The y comes from the edge's line; at a true crossing, both lines give the same value.
      py = (edge.getSlope() * px) + edge.getIntercept();
      pt = new Point2(px, py);
    }
    else if (ray.isVertical() && !edge.isVertical()) {
      // A vertical ray meets the edge's line at the ray's own x.
      px = ray.getStart().x;
      py = (px * edge.getSlope()) + edge.getIntercept();
      pt = new Point2(px, py);
    }
    else if (!ray.isVertical() && edge.isVertical()) {
      px = edge.getStart().x;
      py = (px * ray.getSlope()) + ray.getIntercept();
      pt = new Point2(px, py);
    }
    else {
      // Two vertical segments are parallel and count as no crossing.
      return false;
    }

    // The meeting point of the two infinite lines counts only if it falls within both segments.
    return edge.containsPoint(pt) && ray.containsPoint(pt);
  }

  private LineSegment rayFrom(Point2 pt) {
    // The ray starts one hundredth of the box width to the left of minX, at minY; for a box from x
    // 0 to 200 it starts at (-2, minY).
    float offset = (bounds.maxX - bounds.minX) / 100f;
    Point2 start = new Point2(bounds.minX - offset, bounds.minY);
    return new LineSegment(start, pt);
  }

  private boolean isInBounds(Point2 pt) {
    return !(pt.x < bounds.minX)
        && !(pt.x > bounds.maxX)
        && !(pt.y < bounds.minY)
        && !(pt.y > bounds.maxY);
  }

  // Ray casting: an odd number of edge crossings means the point is inside.
  @SuppressWarnings("WeakerAccess")
  public boolean contains(Point2 pt) {
    boolean contained = false;
    // Points outside the bounding box are reported as outside without testing any edge.
    if (isInBounds(pt)) {
      LineSegment ray = rayFrom(pt);
      int crossings = 0;
      for (LineSegment edge : edges) {
        crossings = crossesEdge(ray, edge) ? crossings + 1 : crossings;
      }
      contained = crossings % 2 == 1;
    }
    return contained;
  }
  /**
   * Its infinite defaults are replaced by the first vertex's coordinates in updateBounds.
   */
  private static class BoundingBox {
    public float maxX = Float.NEGATIVE_INFINITY,
                 minX = Float.NEGATIVE_INFINITY,
                 maxY = Float.NEGATIVE_INFINITY,
                 minY = Float.NEGATIVE_INFINITY;
  }

  public static class PolygonBuilder {
    private List<Point2> points = new ArrayList<>();

    private List<LineSegment> edges = new ArrayList<>();

    private BoundingBox bounds = null;

    private boolean firstPoint = true;

    private boolean closed = false;

    private void validate() {
      // Fewer than three vertices makes build throw a RuntimeException.
      if (points.size() < 3) {
        throw new RuntimeException("Polygon must have at least 3 points");
      }
    }

    private void updateBounds(Point2 pt) {
      // The first vertex sets both ends of each range, and later vertices only widen them.
      if (firstPoint) {
        bounds = new BoundingBox();
        bounds.maxX = pt.x;
        bounds.minX = pt.x;
        bounds.maxY = pt.y;
        bounds.minY = pt.y;
        firstPoint = false;
      }
      else {
        if (pt.x > bounds.maxX) {
          bounds.maxX = pt.x;
        }
        else if (pt.x < bounds.minX) {
          bounds.minX = pt.x;
        }
        if (pt.y > bounds.maxY) {
          bounds.maxY = pt.y;
        }
        else if (pt.y < bounds.minY) {
          bounds.minY = pt.y;
        }
      }
    }

    @SuppressWarnings("UnusedReturnValue")
    public PolygonBuilder addPoint(Point2 pt) {
      if (closed) {
        points = new ArrayList<>();
        closed = false;
      }
      updateBounds(pt);
      points.add(pt);
      if (points.size() > 1) {
        // Each new vertex adds an edge from the previous vertex, so n vertices give n - 1 edges
        // here, and build adds the closing edge.
        LineSegment edge = new LineSegment(points.get(points.size() - 2), pt);
        edges.add(edge);
      }
      return this;
    }

    @SuppressWarnings("WeakerAccess")
    public Polygon build() {
      validate();
      if (!closed) {
        edges.add(new LineSegment(points.get(points.size() - 1), points.get(0)));
      }
      return new Polygon(edges, bounds);
    }
  }

}
