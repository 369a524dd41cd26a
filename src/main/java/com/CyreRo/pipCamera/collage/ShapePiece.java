/*
 * Represents a collage piece shaped by a list of points. The constructor turns the points into a
 * Polygon for hit testing and a Path for clipping, and starts the matrix translated to the first
 * point. setBitmap keeps a mutable copy of the image under the piece's index in BitmapCache, and
 * shows a toast when the image is null.
 */
package com.CyreRo.pipCamera.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.widget.Toast;

import com.CyreRo.pipCamera.geometry.Point2;
import com.CyreRo.pipCamera.geometry.Polygon;
import com.CyreRo.pipCamera.media.BitmapCache;

import java.util.List;

@SuppressLint("ShowToast")
public class ShapePiece {

    private List<Point2> points;
    public Bitmap bitmap;
    public boolean isActive;
    public int index;
    public Polygon polygon;

    private Path clipPath;
    private int translateX, translateY;

    public Matrix matrix;
    public float[] corners = new float[8];

    public float[] matrixValues = new float[9];

    public Activity activity;

    public ShapePiece(Activity activity, int index, List<Point2> points) {
        this.activity = activity;
        this.points = points;
        this.matrix = new Matrix();
        this.clipPath = new Path();
        this.index = index;

        // Each point becomes a polygon vertex and a path vertex in list order; the first point
        // starts the path with moveTo and the rest join it with lineTo.
        Polygon.PolygonBuilder polygonBuilder = Polygon.builder();
        for (int i = 0; i < points.size(); i++) {
            Point2 p = points.get(i);
            polygonBuilder.addPoint(p);
            if (i == 0)
                clipPath.moveTo(p.x, p.y);
            else
                clipPath.lineTo(p.x, p.y);
        }

        // An empty list fails here with an IndexOutOfBoundsException, and build() below throws if
        // fewer than three points were given; the int fields drop the fractional part of the first
        // point.
        Point2 p0 = points.get(0);
        translateX = (int) p0.x;
        translateY = (int) p0.y;
        matrix.setTranslate(p0.x, p0.y);

        polygon = polygonBuilder.build();
    }

    public Path getClipPath() {
        return clipPath;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;

        if (this.bitmap == null) {
            Toast.makeText(activity, "Your image is a blank image", Toast.LENGTH_SHORT).show();
        } else {
            this.bitmap = this.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        BitmapCache.bitmaps.put(index, this.bitmap);
        BitmapCache.readyFlags.put(index, true);
    }

    public List<Point2> getPoints() {
        return points;
    }
}
