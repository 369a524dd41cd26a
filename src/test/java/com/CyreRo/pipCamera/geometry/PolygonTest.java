/*
 * Checks point containment on an L-shaped polygon, using points in each arm, a point in the empty
 * notch of its bounding box, and points outside the box. It also checks that building a polygon
 * from fewer than three points throws.
 */
package com.CyreRo.pipCamera.geometry;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PolygonTest {

    /** An L shape: its notch lies inside the bounding box but outside the polygon. */
    private static Polygon lShape() {
        // The vertices run around the outline, cutting out the square from (40,40) to (100,100).
        return Polygon.builder()
                .addPoint(new Point2(0, 0)).addPoint(new Point2(100, 0)).addPoint(new Point2(100, 40))
                .addPoint(new Point2(40, 40)).addPoint(new Point2(40, 100)).addPoint(new Point2(0, 100))
                .build();
    }

    @Test
    public void containsByRayCasting() {
        Polygon l = lShape();
        // (20,80) lies in the lower arm and (80,20) in the upper arm.
        assertTrue(l.contains(new Point2(20, 80)));
        assertTrue(l.contains(new Point2(80, 20)));
        // (70,70) is inside the bounding box but in the notch, so a box test alone would accept
        // it.
        assertFalse(l.contains(new Point2(70, 70)));
        assertFalse(l.contains(new Point2(150, 20)));
        assertFalse(l.contains(new Point2(-5, 50)));
    }

    @Test(expected = RuntimeException.class)
    public void needsThreePoints() {
        // Two points cannot enclose an area, so build is expected to throw.
        Polygon.builder().addPoint(new Point2(0, 0)).addPoint(new Point2(10, 10)).build();
    }
}
