/*
 * Builds the geometry for a fixed set of collage layouts. Given a layout's mipmap resource id and
 * the canvas size, buildRegions returns a map from cell index to that cell's corner points. As a
 * side effect it rewrites the shared static outlinePath with the canvas border plus the divider
 * lines between cells. Every call resets outlinePath, so it must be read after the call for the
 * layout in question and before the next one. Coordinates come from width and height through
 * integer division, with a few fixed pixel adjustments that do not scale.
 */
package com.CyreRo.pipCamera.collage;

import android.annotation.SuppressLint;
import android.graphics.Path;

import com.CyreRo.pipCamera.geometry.Point2;
import com.CyreRo.pipCameraPlush.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Defines various collage layouts along with their points.</p>
 */
@SuppressLint("UseSparseArrays")
public class LayoutTemplates {
	/**
	 * Inset added to coordinates in the first two layouts only. Its initial 20 is never read,
	 * because buildRegions sets it to 0 before any use, so every offset term currently adds
	 * nothing.
	 */
	private static int offset = 20;

	/**
	 * Shared output of buildRegions: the border and divider lines of the most recently built
	 * layout. It is one static object reset at the start of each call, so a reference kept by a
	 * caller changes with the next call.
	 */
	public static Path outlinePath = new Path();

	/**
	 * Returns cell index mapped to vertex list for the given layout id, scaled to width by height.
	 * Indices start at 0 and run consecutively, with three to five cells in the layouts that
	 * produce any. Cells 0 to 2 use points1 to points3, and cells 3 and 4 use pointsTmp. Each list
	 * gives the corners in order along the cell's boundary, so consecutive points form edges and
	 * the last point joins the first.
	 */
	public static Map<Integer, List<Point2>> buildRegions(int layout, int width, int height) {
		Map<Integer, List<Point2>> points;

		// Forces the inset to zero before anything reads it, so the offset terms below vanish and
		// neighbouring cells share their corner points exactly.
		LayoutTemplates.offset = 0;
		// Clears the previous layout's lines before the border is drawn as the first subpath; each
		// case then appends its dividers as further subpaths, each begun with moveTo.
		outlinePath.reset();
		outlinePath.moveTo(0, 0);
		outlinePath.lineTo(width, 0);
		outlinePath.lineTo(width, height);
		outlinePath.lineTo(0, height);
		// close() joins back to (0, 0) so the border is a full rectangle, and the next moveTo
		// starts a separate subpath instead of continuing from a corner.
		outlinePath.close();

		// A fresh map and fresh lists are made on each call, so the returned result is not changed
		// by later calls, unlike outlinePath.
		points = new HashMap<Integer, List<Point2>>();
		List<Point2> points1 = new ArrayList<Point2>();
		List<Point2> points2 = new ArrayList<Point2>();
		List<Point2> points3 = new ArrayList<Point2>();
		// Case labels are mipmap resource ids, so layout must be the same id as the layout's
		// button image; any other value matches no case, leaving an empty map and a border-only
		// outline.
		switch (layout) {
			// Two diagonal cuts give a top-left triangle, a six-sided middle band and a
			// bottom-right triangle. width / 3 * 2 divides first, so width 1001 gives 333 * 2 =
			// 666 where width * 2 / 3 would give 667; height / 6 * 3 for height 1000 is 498, not
			// 500. The cells and the outline use the same expressions, so they still agree.
			case R.mipmap.irgbtn_01:
				points1.add(new Point2(offset + 0, offset + 0));
				points1.add(new Point2(offset + width / 3 * 2, offset + 0));
				points1.add(new Point2(offset + 0, offset + height / 2));
				points.put(0, points1);
				outlinePath.moveTo(0, height / 2);
				outlinePath.lineTo(width / 3 * 2, 0);

				// The doubled offset terms would move this cell's edge further from the triangle's
				// if offset were nonzero; at 0 the shared corners coincide.
				points2.add(new Point2(offset + 0, offset + offset + height / 2));
				points2.add(new Point2(offset + offset + width / 3 * 2, offset + 0));
				points2.add(new Point2(width - offset, offset + 0));
				points2.add(new Point2(width - offset, height / 6 * 3));
				points2.add(new Point2(width / 3, height - offset));
				points2.add(new Point2(offset + 0, height - offset));
				points.put(1, points2);

				points3.add(new Point2(width / 3 + offset, height - offset));
				points3.add(new Point2(width - offset, height / 6 * 3 + offset));
				points3.add(new Point2(width - offset, height - offset));
				points.put(2, points3);
				outlinePath.moveTo(width / 3, height);
				outlinePath.lineTo(width, height / 6 * 3);
				break;
			// A diagonal runs from the top-right corner to three quarters down the left edge, and
			// a second cut runs from (w/2, h/3 + 20) to five sixths down the right edge. The + 20
			// is a fixed pixel amount. Cell 0 is the top-left triangle, cell 2 a right-edge
			// triangle, and cell 1 the lower area.
			case R.mipmap.irgbtn_02:
				points1.add(new Point2(0, 0));
				points1.add(new Point2(offset + width, offset + 0));
				points1.add(new Point2(offset + 0, offset + height / 2 + height / 4));
				points.put(0, points1);
				outlinePath.moveTo(offset + width, offset + 0);
				outlinePath.lineTo(offset + 0, offset + height / 2 + height / 4);

				points2.add(new Point2(offset + 0, offset + height / 2 + height / 4));
				points2.add(new Point2(width / 2, height / 3 + 20));
				points2.add(new Point2(width, height - height / 6));
				points2.add(new Point2(width, height));
				points2.add(new Point2(0, height));
				points.put(1, points2);
				outlinePath.moveTo(width / 2, height / 3 + 20);
				outlinePath.lineTo(width, height - height / 6);

				points3.add(new Point2(width / 2, height / 3 + 20));
				points3.add(new Point2(width, 0));
				points3.add(new Point2(width, height - height / 6));
				points.put(2, points3);
				break;
			// Cuts run from (w/8, 0) to three quarters down the right edge and from the
			// bottom-left corner up to (w/2 + 10, h/3). Cell 0 is the left wedge, cell 1 the
			// top-right triangle and cell 2 the lower-right area. For 800 by 900 the inner corner
			// is (410, 300).
			case R.mipmap.irgbtn_03:
				points1.add(new Point2(0, 0));
				points1.add(new Point2(width / 8, 0));
				points1.add(new Point2(width / 2 + 10, height / 3));
				points1.add(new Point2(0, height));
				points.put(0, points1);
				outlinePath.moveTo(width / 2 + 10, height / 3);
				outlinePath.lineTo(0, height);

				points2.add(new Point2(width / 8, 0));
				points2.add(new Point2(width, 0));
				points2.add(new Point2(width, height / 2 + height / 4));
				points.put(1, points2);
				outlinePath.moveTo(width / 8, 0);
				outlinePath.lineTo(width, height / 2 + height / 4);
				points3.add(new Point2(width / 2 + 10, height / 3));
				points3.add(new Point2(width, height / 2 + height / 4));
				points3.add(new Point2(width, height));
				points3.add(new Point2(0, height));
				points.put(2, points3);
				break;
			// Three quadrilaterals: a top-left one, a tall right-hand strip, and the lower-left
			// remainder, which meets the first along (3w/4, h/2) to (0, h/4). For width 600 the
			// strip's edge runs from x 500 at the top to 400 at the bottom, and the inner corner
			// is at x 450.
			case R.mipmap.irgbtn_04:
				points1.add(new Point2(0, 0));
				points1.add(new Point2(width - width / 6, 0));
				points1.add(new Point2(width / 2 + width / 4, height / 2));
				points1.add(new Point2(0, height / 4));
				points.put(0, points1);
				outlinePath.moveTo(width / 2 + width / 4, height / 2);
				outlinePath.lineTo(0, height / 4);

				points2.add(new Point2(width - width / 6, 0));
				points2.add(new Point2(width, 0));
				points2.add(new Point2(width, height));
				points2.add(new Point2(width - width / 3, height));
				points.put(1, points2);
				outlinePath.moveTo(width - width / 6, 0);
				outlinePath.lineTo(width - width / 3, height);

				points3.add(new Point2(0, height / 4));
				points3.add(new Point2(width / 2 + width / 4, height / 2));
				points3.add(new Point2(width - width / 3, height));
				points3.add(new Point2(0, height));
				points.put(2, points3);
				break;
			// The top half is split into cells 0 and 1 by a line leaning from (w/2, 0) to (w/2 -
			// w/8, h/2), and the full-width bottom half is cell 2. For width 800 the split moves
			// from x 400 at the top to 300 at mid-height.
			case R.mipmap.irgbtn_05:
				points1.add(new Point2(0, 0));
				points1.add(new Point2(width / 2, 0));
				points1.add(new Point2(width / 2 - width / 8, height / 2));
				points1.add(new Point2(0, height / 2));
				points.put(0, points1);
				outlinePath.moveTo(width / 2, 0);
				outlinePath.lineTo(width / 2 - width / 8, height / 2);

				points2.add(new Point2(width / 2, 0));
				points2.add(new Point2(width, 0));
				points2.add(new Point2(width, height / 2));
				points2.add(new Point2(width / 2 - width / 8, height / 2));
				points.put(1, points2);
				outlinePath.moveTo(0, height / 2);
				outlinePath.lineTo(width, height / 2);

				points3.add(new Point2(0, height / 2));
				points3.add(new Point2(width, height / 2));
				points3.add(new Point2(width, height));
				points3.add(new Point2(0, height));
				points.put(2, points3);
				break;
			// Four cells come from a horizontal midline and the top-right to bottom-left diagonal,
			// which crosses the midline at the centre. Cells 0 and 1 split the top half; cells 2
			// and 3 split the bottom half.
			case R.mipmap.irgbtn_06:
				points1.add(new Point2(0, 0));
				points1.add(new Point2(width, 0));
				points1.add(new Point2(width / 2, height / 2));
				points1.add(new Point2(0, height / 2));
				points.put(0, points1);

				points2.add(new Point2(width, 0));
				points2.add(new Point2(width, height / 2));
				points2.add(new Point2(width / 2, height / 2));
				points.put(1, points2);

				points3.add(new Point2(0, height / 2));
				points3.add(new Point2(width / 2, height / 2));
				points3.add(new Point2(0, height));
				points.put(2, points3);

				outlinePath.moveTo(0, height / 2);
				outlinePath.lineTo(width, height / 2);
				outlinePath.moveTo(width, 0);
				outlinePath.lineTo(0, height);

				// pointsTmp is declared here in the switch block's scope. Later cases reuse it by
				// assigning a fresh list before use, so removing or moving this case would leave
				// them without a declaration.
				List<Point2> pointsTmp = new ArrayList<Point2>();
				pointsTmp.add(new Point2(width / 2, height / 2));
				pointsTmp.add(new Point2(width, height / 2));
				pointsTmp.add(new Point2(width, height));
				pointsTmp.add(new Point2(0, height));
				points.put(3, pointsTmp);
				break;
			// Both diagonals give four triangles that meet at the centre, indexed top, right,
			// bottom, left.
			case R.mipmap.irgbtn_07:
				points1.add(new Point2(0, 0));
				points1.add(new Point2(width, 0));
				points1.add(new Point2(width / 2, height / 2));
				points.put(0, points1);

				points2.add(new Point2(width, 0));
				points2.add(new Point2(width, height));
				points2.add(new Point2(width / 2, height / 2));
				points.put(1, points2);

				points3.add(new Point2(width / 2, height / 2));
				points3.add(new Point2(width, height));
				points3.add(new Point2(0, height));
				points.put(2, points3);

				pointsTmp = new ArrayList<Point2>();
				pointsTmp.add(new Point2(0, 0));
				pointsTmp.add(new Point2(0, height));
				pointsTmp.add(new Point2(width / 2, height / 2));
				points.put(3, pointsTmp);

				outlinePath.moveTo(0, 0);
				outlinePath.lineTo(width, height);
				outlinePath.moveTo(width, 0);
				outlinePath.lineTo(0, height);
				break;
			// This case only draws lines and adds no cells, so the returned map is empty. It draws
			// a central triangle with its apex at (w/2, h/3) and its base two thirds down, plus
			// one line from each canvas corner toward it. The top two lines end at y = h/3 + 100,
			// a fixed pixel amount that does not scale with height.
			case R.mipmap.irgbtn_08:
				outlinePath.moveTo(width / 3, height * 2 / 3);
				outlinePath.lineTo(width / 2, height / 3);
				outlinePath.lineTo(width * 2 / 3, height * 2 / 3);
				outlinePath.close();
				outlinePath.moveTo(0, 0);
				outlinePath.lineTo(width / 2 - width / 12, height / 3 + 100);
				outlinePath.moveTo(width, 0);
				outlinePath.lineTo(width / 2 + width / 12, height / 3 + 100);
				outlinePath.moveTo(0, height);
				outlinePath.lineTo(width / 3, height * 2 / 3);
				outlinePath.moveTo(width, height);
				outlinePath.lineTo(width * 2 / 3, height * 2 / 3);
				break;
			// A centred rectangle inset by a quarter on each side (cell 0) is framed by four
			// trapezoids: top (1), right (2), bottom (3) and left (4). The outline draws the
			// rectangle and links each of its corners to the matching canvas corner. For 800 by
			// 600 the rectangle spans (200, 150) to (600, 450).
			case R.mipmap.irgbtn_09:
				points1.add(new Point2(width / 4, height / 4));
				points1.add(new Point2(width - width / 4, height / 4));
				points1.add(new Point2(width - width / 4, height - height / 4));
				points1.add(new Point2(width / 4, height - height / 4));
				points.put(0, points1);
				outlinePath.moveTo(width / 4, height / 4);
				outlinePath.lineTo(width - width / 4, height / 4);
				outlinePath.lineTo(width - width / 4, height - height / 4);
				outlinePath.lineTo(width / 4, height - height / 4);
				outlinePath.close();

				points2.add(new Point2(0, 0));
				points2.add(new Point2(width / 4, height / 4));
				points2.add(new Point2(width - width / 4, height / 4));
				points2.add(new Point2(width, 0));
				points.put(1, points2);
				outlinePath.moveTo(0, 0);
				outlinePath.lineTo(width / 4, height / 4);

				points3.add(new Point2(width - width / 4, height / 4));
				points3.add(new Point2(width, 0));
				points3.add(new Point2(width, height));
				points3.add(new Point2(width - width / 4, height - height / 4));
				points.put(2, points3);
				outlinePath.moveTo(width - width / 4, height / 4);
				outlinePath.lineTo(width, 0);

				pointsTmp = new ArrayList<Point2>();
				pointsTmp.add(new Point2(width / 4, height - height / 4));
				pointsTmp.add(new Point2(width - width / 4, height - height / 4));
				pointsTmp.add(new Point2(width, height));
				pointsTmp.add(new Point2(0, height));
				points.put(3, pointsTmp);
				outlinePath.moveTo(width - width / 4, height - height / 4);
				outlinePath.lineTo(width, height);

				// A new list again: the map still holds the previous pointsTmp as cell 3, so
				// clearing and refilling it would overwrite that cell.
				pointsTmp = new ArrayList<Point2>();
				pointsTmp.add(new Point2(0, 0));
				pointsTmp.add(new Point2(width / 4, height / 4));
				pointsTmp.add(new Point2(width / 4, height - height / 4));
				pointsTmp.add(new Point2(0, height));
				points.put(4, pointsTmp);
				outlinePath.moveTo(width / 4, height - height / 4);
				outlinePath.lineTo(0, height);

				break;
			// Lines from both top corners meet at the centre, and a vertical line runs from there
			// to the bottom. Cell 0 is the top triangle; cells 1 and 2 are the right and left
			// lower quadrilaterals.
			case R.mipmap.irgbtn_10:
				points1.add(new Point2(0, 0));
				points1.add(new Point2(width / 2, height / 2));
				points1.add(new Point2(width, 0));
				points.put(0, points1);

				points2.add(new Point2(width / 2, height / 2));
				points2.add(new Point2(width, 0));
				points2.add(new Point2(width, height));
				points2.add(new Point2(width / 2, height));
				points.put(1, points2);

				points3.add(new Point2(0, 0));
				points3.add(new Point2(width / 2, height / 2));
				points3.add(new Point2(width / 2, height));
				points3.add(new Point2(0, height));
				points.put(2, points3);

				outlinePath.moveTo(0, 0);
				outlinePath.lineTo(width / 2, height / 2);
				outlinePath.lineTo(width, 0);
				outlinePath.moveTo(width / 2, height / 2);
				outlinePath.lineTo(width / 2, height);
				break;
			// A vertical line runs from (w/2, 0) down to the centre, with lines from the centre to
			// both bottom corners. Cells 0 and 1 are the left and right quadrilaterals, and cell 2
			// is the bottom triangle.
			case R.mipmap.irgbtn_11:
				points1.add(new Point2(0, 0));
				points1.add(new Point2(width / 2, 0));
				points1.add(new Point2(width / 2, height / 2));
				points1.add(new Point2(0, height));
				points.put(0, points1);

				points2.add(new Point2(width / 2, 0));
				points2.add(new Point2(width, 0));
				points2.add(new Point2(width, height));
				points2.add(new Point2(width / 2, height / 2));
				points.put(1, points2);

				points3.add(new Point2(width / 2, height / 2));
				points3.add(new Point2(width, height));
				points3.add(new Point2(0, height));
				points.put(2, points3);

				outlinePath.moveTo(0, height);
				outlinePath.lineTo(width / 2, height / 2);
				outlinePath.lineTo(width / 2, 0);
				outlinePath.moveTo(width / 2, height / 2);
				outlinePath.lineTo(width, height);
				break;
			// The top-right to bottom-left diagonal splits the canvas. A cut from (w/8, 0) to
			// (2w/3, h/3) divides the upper part, and one from the centre to (3w/4, h) divides the
			// lower part. Both inner points lie on the diagonal, since x/w + y/h = 1 for each (2/3
			// + 1/3 and 1/2 + 1/2), up to integer rounding.
			case R.mipmap.irgbtn_12:
				points1.add(new Point2(0, 0));
				points1.add(new Point2(width / 8, 0));
				points1.add(new Point2(width * 2 / 3, height / 3));
				points1.add(new Point2(0, height));
				points.put(0, points1);

				points2.add(new Point2(width / 8, 0));
				points2.add(new Point2(width, 0));
				points2.add(new Point2(width * 2 / 3, height / 3));
				points.put(1, points2);

				points3.add(new Point2(width / 2, height / 2));
				points3.add(new Point2(width, 0));
				points3.add(new Point2(width, height));
				points3.add(new Point2(width - width / 4, height));
				points.put(2, points3);

				pointsTmp = new ArrayList<Point2>();
				pointsTmp.add(new Point2(width / 2, height / 2));
				pointsTmp.add(new Point2(width - width / 4, height));
				pointsTmp.add(new Point2(0, height));
				points.put(3, pointsTmp);

				outlinePath.moveTo(width, 0);
				outlinePath.lineTo(0, height);
				outlinePath.moveTo(width / 8, 0);
				outlinePath.lineTo(width * 2 / 3, height / 3);
				outlinePath.moveTo(width / 2, height / 2);
				outlinePath.lineTo(width - width / 4, height);
				break;
			// A long cut runs from (0, h/10) to (7w/8, h), with two shorter cuts meeting it. Cell
			// 0 is top-left, cell 1 the right side, cell 2 the bottom triangle and cell 3 the left
			// side. The inner points use fixed pixel shifts, so for 900 by 1200 they are (260,
			// 420) and (420, 630).
			case R.mipmap.irgbtn_13:
				points1.add(new Point2(0, height / 10));
				points1.add(new Point2(0, 0));
				points1.add(new Point2(width * 2 / 3, 0));
				points1.add(new Point2(width / 3 - 40, height / 3 + 20));
				points.put(0, points1);

				points2.add(new Point2(width / 3 - 40, height / 3 + 20));
				points2.add(new Point2(width * 2 / 3, 0));
				points2.add(new Point2(width, 0));
				points2.add(new Point2(width, height));
				points2.add(new Point2(width - width / 8, height));
				points.put(1, points2);

				points3.add(new Point2(width / 2 - 30, height / 2 + 30));
				points3.add(new Point2(width - width / 8, height));
				points3.add(new Point2(width / 8, height));
				points.put(2, points3);

				pointsTmp = new ArrayList<Point2>();
				pointsTmp.add(new Point2(0, height / 10));
				pointsTmp.add(new Point2(width / 2 - 30, height / 2 + 30));
				pointsTmp.add(new Point2(width / 8, height));
				pointsTmp.add(new Point2(0, height));
				points.put(3, pointsTmp);

				outlinePath.moveTo(0, height / 10);
				outlinePath.lineTo(width - width / 8, height);

				outlinePath.moveTo(width / 3 - 40, height / 3 + 20);
				outlinePath.lineTo(width * 2 / 3, 0);

				outlinePath.moveTo(width / 2 - 30, height / 2 + 30);
				outlinePath.lineTo(width / 8, height);
				break;
			// A full-width top band one third high is cell 0. Below it, lines from (w/2, h/3) to
			// both bottom corners form the left, right and bottom triangles, cells 1, 2 and 3.
			case R.mipmap.irgbtn_14:
				points1.add(new Point2(0, 0));
				points1.add(new Point2(width, 0));
				points1.add(new Point2(width, height / 3));
				points1.add(new Point2(0, height / 3));
				points.put(0, points1);

				points2.add(new Point2(0, height / 3));
				points2.add(new Point2(width / 2, height / 3));
				points2.add(new Point2(0, height));
				points.put(1, points2);

				points3.add(new Point2(width / 2, height / 3));
				points3.add(new Point2(width, height / 3));
				points3.add(new Point2(width, height));
				points.put(2, points3);

				pointsTmp = new ArrayList<Point2>();
				pointsTmp.add(new Point2(width / 2, height / 3));
				pointsTmp.add(new Point2(width, height));
				pointsTmp.add(new Point2(0, height));
				points.put(3, pointsTmp);

				outlinePath.moveTo(0, height / 3);
				outlinePath.lineTo(width, height / 3);
				outlinePath.moveTo(width / 2, height / 3);
				outlinePath.lineTo(0, height);
				outlinePath.moveTo(width / 2, height / 3);
				outlinePath.lineTo(width, height);
				break;
			// The upper two thirds hold three triangles formed by a V with its point at (w/2,
			// 2h/3): left (0), middle (1) and right (2). Cell 3 is the bottom third. height * 2 /
			// 3 multiplies first, so height 1000 gives 666.
			case R.mipmap.irgbtn_15:
				points1.add(new Point2(0, 0));
				points1.add(new Point2(width / 2, height * 2 / 3));
				points1.add(new Point2(0, height * 2 / 3));
				points.put(0, points1);

				points2.add(new Point2(0, 0));
				points2.add(new Point2(width, 0));
				points2.add(new Point2(width / 2, height * 2 / 3));
				points.put(1, points2);

				points3.add(new Point2(width / 2, height * 2 / 3));
				points3.add(new Point2(width, 0));
				points3.add(new Point2(width, height * 2 / 3));
				points.put(2, points3);

				pointsTmp = new ArrayList<Point2>();
				pointsTmp.add(new Point2(0, height * 2 / 3));
				pointsTmp.add(new Point2(width, height * 2 / 3));
				pointsTmp.add(new Point2(width, height));
				pointsTmp.add(new Point2(0, height));
				points.put(3, pointsTmp);

				outlinePath.moveTo(0, 0);
				outlinePath.lineTo(width / 2, height * 2 / 3);
				outlinePath.lineTo(width, 0);

				outlinePath.moveTo(0, height * 2 / 3);
				outlinePath.lineTo(width, height * 2 / 3);
				break;
			// Five cells come from four cuts: a long line from (7w/8, 0) to (w/8, h), a line from
			// the top-left corner to the centre, and two short cuts on the right. The cells run
			// top triangle (0), upper right (1), lower right (2), bottom triangle (3) and left
			// (4). The outline is drawn before the points, which makes no difference to either
			// result.
			case R.mipmap.irgbtn_16:
				outlinePath.moveTo(width - width / 8, 0);
				outlinePath.lineTo(width / 8, height);
				outlinePath.moveTo(0, 0);
				outlinePath.lineTo(width / 2, height / 2);
				outlinePath.moveTo(width / 3 - 20, height * 3 / 4 + 10);
				outlinePath.lineTo(width * 2 / 3, height);
				outlinePath.moveTo(width * 2 / 3, height / 4 + 10);
				outlinePath.lineTo(width, height / 2);

				points1.add(new Point2(0, 0));
				points1.add(new Point2(width - width / 8, 0));
				points1.add(new Point2(width / 2, height / 2));
				points.put(0, points1);

				points2.add(new Point2(width - width / 8, 0));
				points2.add(new Point2(width, 0));
				points2.add(new Point2(width, height / 2));
				points2.add(new Point2(width * 2 / 3, height / 4 + 10));
				points.put(1, points2);

				points3.add(new Point2(width * 2 / 3, height / 4 + 10));
				points3.add(new Point2(width, height / 2));
				points3.add(new Point2(width, height));
				points3.add(new Point2(width * 2 / 3, height));
				points3.add(new Point2(width / 3 - 20, height * 3 / 4 + 10));
				points.put(2, points3);

				pointsTmp = new ArrayList<Point2>();
				pointsTmp.add(new Point2(width / 3 - 20, height * 3 / 4 + 10));
				pointsTmp.add(new Point2(width * 2 / 3, height));
				pointsTmp.add(new Point2(width / 8, height));
				points.put(3, pointsTmp);

				pointsTmp = new ArrayList<Point2>();
				pointsTmp.add(new Point2(0, 0));
				pointsTmp.add(new Point2(width / 2, height / 2));
				pointsTmp.add(new Point2(width / 8, height));
				pointsTmp.add(new Point2(0, height));
				points.put(4, pointsTmp);
				break;
			// Three five-sided cells, top (0), right (1) and left (2), are split by a line from
			// the top-left corner to the centre and a zigzag through (w/3, 3h/4) and (2w/3, h/4).
			// The centre is the midpoint of that zigzag segment, so all three cells meet there.
			case R.mipmap.irgbtn_17:
				outlinePath.moveTo(0, 0);
				outlinePath.lineTo(width / 2, height / 2);
				outlinePath.moveTo(width / 3, height * 3 / 4);
				outlinePath.lineTo(width * 2 / 3, height / 4);
				outlinePath.moveTo(width * 2 / 3, height / 4);
				outlinePath.lineTo(width, height / 2);
				outlinePath.moveTo(width / 3, height * 3 / 4);
				outlinePath.lineTo(width * 2 / 3, height);

				points1.add(new Point2(0, 0));
				points1.add(new Point2(width, 0));
				points1.add(new Point2(width, height / 2));
				points1.add(new Point2(width * 2 / 3, height / 4));
				points1.add(new Point2(width / 2, height / 2));
				points.put(0, points1);

				points2.add(new Point2(width * 2 / 3, height / 4));
				points2.add(new Point2(width, height / 2));
				points2.add(new Point2(width, height));
				points2.add(new Point2(width * 2 / 3, height));
				points2.add(new Point2(width / 3, height * 3 / 4));
				points.put(1, points2);

				points3.add(new Point2(0, 0));
				points3.add(new Point2(width / 2, height / 2));
				points3.add(new Point2(width / 3, height * 3 / 4));
				points3.add(new Point2(width * 2 / 3, height));
				points3.add(new Point2(0, height));
				points.put(2, points3);
				break;
			// Only a chevron is drawn, from the top-right corner to the middle of the left edge
			// and on to the bottom-right corner. No cells are added, so the map is empty.
			case R.mipmap.irgbtn_18:
				outlinePath.moveTo(width, 0);
				outlinePath.lineTo(0, height / 2);
				outlinePath.lineTo(width, height);
				break;
			// A V notch hangs from the top edge with its apex at the centre (cell 0). Lines fall
			// from a quarter down each side to points w/8 either side of the bottom centre,
			// cutting off the lower corners as cells 2 and 3. Cell 1's nine-point list runs round
			// the canvas and into the notch, ending at the apex so its closing edge returns to
			// (3w/4, 0).
			case R.mipmap.irgbtn_19:
				outlinePath.moveTo(width / 4, 0);
				outlinePath.lineTo(width / 2, height / 2);
				outlinePath.lineTo(width * 3 / 4, 0);
				outlinePath.moveTo(0, height / 4);
				outlinePath.lineTo(width / 2 - width / 8, height);
				outlinePath.lineTo(width / 2 + width / 8, height);
				outlinePath.lineTo(width, height / 4);

				points1.add(new Point2(width / 4, 0));
				points1.add(new Point2(width / 2, height / 2));
				points1.add(new Point2(width * 3 / 4, 0));
				points.put(0, points1);

				points2.add(new Point2(width * 3 / 4, 0));
				points2.add(new Point2(width, 0));
				points2.add(new Point2(width, height / 4));
				points2.add(new Point2(width / 2 + width / 8, height));
				points2.add(new Point2(width / 2 - width / 8, height));
				points2.add(new Point2(0, height / 4));
				points2.add(new Point2(0, 0));
				points2.add(new Point2(width / 4, 0));
				points2.add(new Point2(width / 2, height / 2));
				points.put(1, points2);

				points3.add(new Point2(width, height / 4));
				points3.add(new Point2(width, height));
				points3.add(new Point2(width / 2 + width / 8, height));
				points.put(2, points3);

				pointsTmp = new ArrayList<Point2>();
				pointsTmp.add(new Point2(0, height / 4));
				pointsTmp.add(new Point2(width / 2 - width / 8, height));
				pointsTmp.add(new Point2(0, height));
				points.put(3, pointsTmp);
				break;
			// Three vertical cells are separated by two bent lines: the left from w/6 at the top
			// to 2w/6 at mid-height and back, the right from 5w/6 to 4w/6 and back. The middle
			// cell is therefore narrowest at mid-height; for width 600 those x values are 100,
			// 200, 400 and 500.
			case R.mipmap.irgbtn_21:
				outlinePath.moveTo(width / 6, 0);
				outlinePath.lineTo(width * 2 / 6, height / 2);
				outlinePath.lineTo(width / 6, height);
				outlinePath.moveTo(width * 5 / 6, 0);
				outlinePath.lineTo(width * 4 / 6, height / 2);
				outlinePath.lineTo(width * 5 / 6, height);

				points1.add(new Point2(0, 0));
				points1.add(new Point2(width / 6, 0));
				points1.add(new Point2(width * 2 / 6, height / 2));
				points1.add(new Point2(width / 6, height));
				points1.add(new Point2(0, height));
				points.put(0, points1);

				points2.add(new Point2(width / 6, 0));
				points2.add(new Point2(width * 5 / 6, 0));
				points2.add(new Point2(width * 4 / 6, height / 2));
				points2.add(new Point2(width * 5 / 6, height));
				points2.add(new Point2(width / 6, height));
				points2.add(new Point2(width * 2 / 6, height / 2));
				points.put(1, points2);

				points3.add(new Point2(width * 5 / 6, 0));
				points3.add(new Point2(width, 0));
				points3.add(new Point2(width, height));
				points3.add(new Point2(width * 5 / 6, height));
				points3.add(new Point2(width * 4 / 6, height / 2));
				points.put(2, points3);
				break;
			// Keeps the left bent strip of the irgbtn_21 case as cell 0. The rest is split by a
			// line from the bend (2w/6, h/2) to the bottom-right corner and one from the top-right
			// corner to (4w/6, 3h/4): cell 1 is the top, cell 2 a right-edge triangle and cell 3
			// the bottom. The second line ends halfway along the first, because 2w/3 is the
			// midpoint of w/3 to w and h/2 + h/4 = 3h/4.
			case R.mipmap.irgbtn_22:
				outlinePath.moveTo(width / 6, 0);
				outlinePath.lineTo(width * 2 / 6, height / 2);
				outlinePath.lineTo(width / 6, height);
				outlinePath.moveTo(width * 2 / 6, height / 2);
				outlinePath.lineTo(width, height);
				outlinePath.moveTo(width * 4 / 6, height * 3 / 4);
				outlinePath.lineTo(width, 0);

				points1.add(new Point2(0, 0));
				points1.add(new Point2(width / 6, 0));
				points1.add(new Point2(width * 2 / 6, height / 2));
				points1.add(new Point2(width / 6, height));
				points1.add(new Point2(0, height));
				points.put(0, points1);

				points2.add(new Point2(width / 6, 0));
				points2.add(new Point2(width, 0));
				points2.add(new Point2(width * 4 / 6, height * 3 / 4));
				points2.add(new Point2(width * 2 / 6, height / 2));
				points.put(1, points2);

				points3.add(new Point2(width * 4 / 6, height * 3 / 4));
				points3.add(new Point2(width, 0));
				points3.add(new Point2(width, height));
				points.put(2, points3);

				pointsTmp = new ArrayList<Point2>();
				pointsTmp.add(new Point2(width * 2 / 6, height / 2));
				pointsTmp.add(new Point2(width, height));
				pointsTmp.add(new Point2(width / 6, height));
				points.put(3, pointsTmp);
				break;
		}
		// Empty for the two line-only layouts and for ids with no case, so its size is the number
		// of cells to fill.
		return points;
	}
}
