/*
 * Image view that handles pinch zoom, taps and two-finger rotation. Each touch event goes first to
 * a ScaleGestureDetector backed by ZoomScaleListener, and to the GestureDetector only when no
 * pinch is in progress. This class then rotates the image matrix itself while two fingers are down
 * and zoom is unchanged. zoom, zoomState, minScale and scaleEnabled are public fields shared with
 * ZoomScaleListener. The static accessors expose the listeners and the touchStarted flag to other
 * classes.
 */
package com.CyreRo.pipCamera.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

/**
 * ImageView that can be scrolled, scaled and rotated via touch events.
 */
public class ZoomableImageView extends ZoomBaseImageView {
  
  private static final String TAG = ZoomableImageView.class.getSimpleName();
  
  protected int touchSlop;

  protected GestureDetector.OnGestureListener gestureListener;
  protected GestureDetector gestureDetector;

  protected ScaleGestureDetector.OnScaleGestureListener scaleListener;
  public ScaleGestureDetector scaleDetector;

  private SingleTapListener singleTapListener;
  private DoubleTapListener doubleTapListener;
  private LongPressListener longPressListener;
  private MoveListener movingListener;
  private boolean touchStarted;

  // Zoom and animation stuff
  public float minScale = 0.9f;
  /**
   * Current zoom level. It is updated from the base class scale, from the matrix when the drawable
   * changes, and by ZoomScaleListener during a pinch.
   */
  public float zoom;
  protected float zoomStep;
  /**
   * A value of 1 means computeZoom steps upward. -1 means the last step reached maxZoom, so the
   * next call resets to 1.
   */
  public int zoomState;

  // Toggles
  public boolean doubleTapToZoom = true;
  public boolean scaleEnabled = true;
  public boolean scrollEnabled = true;

  // state for two-finger rotation
  private PointF lastMidpoint = new PointF();
  private float startDistance = 1f;
  private float startAngle = 0f;
  private float currentAngle = 0f;
  private float[] startPoints = null;
  private Matrix savedMatrix = new Matrix();
  /**
   * A value of 2 marks a two-finger rotation whose fingers started more than 10 px apart. 0 means
   * no rotation.
   */
  private int touchMode = 0;
  /**
   * Zoom recorded at ACTION_DOWN. Rotation runs only while zoom still equals this value, so a
   * pinch that changes zoom stops rotation for the rest of the gesture.
   */
  private float lastZoom = -1;
  private float getDistance(MotionEvent event) {
    float x = event.getX(0) - event.getX(1);
    float y = event.getY(0) - event.getY(1);
    return (float) Math.sqrt(x * x + y * y);
  }

  public static SingleTapListener getSingleTapListener(ZoomableImageView ziv) {
    return ziv.singleTapListener;
  }

  private void computeMidpoint(PointF point, MotionEvent event) {
    float x = (event.getX(0) + event.getX(1)) / 2;
    float y = (event.getY(0) + event.getY(1)) / 2;
    point.set(x,y);
  }

  public static boolean setTouchStarted(ZoomableImageView ziv, boolean touchStarted) {
    ziv.touchStarted = touchStarted;
    return touchStarted;
  }
  private float getRotationAngle(MotionEvent event) {
    double dx = event.getX(0) - event.getX(1);
    double dy = event.getY(0) - event.getY(1);
    // atan2 gives the angle of the line between the two pointers. For example, dx=0 and dy=10
    // gives 90 degrees.
    double radians = Math.atan2(dy, dx);
    return (float) Math.toDegrees(radians);
  }
  /**
   * With maxZoom 3 and zoomStep 1, starting at zoom 1 with state 1: 2+1 ≤ 3 returns 2. Then 2+2 >
   * 3 sets state to -1 and returns 3. The next call sets state to 1 and returns 1.
   */
  public float computeZoom(float currentZoom, float maxZoom) {
    if (zoomState != 1) {
      zoomState = 1;
      return 1;
    }
    if (zoomStep * 2 + currentZoom <= maxZoom) {
      return currentZoom + zoomStep;
    }
    zoomState = -1;
    return maxZoom;
  }

  public static DoubleTapListener getDoubleTapListener(ZoomableImageView ziv) {
    return ziv.doubleTapListener;
  }

  public static LongPressListener getLongPressListener(ZoomableImageView ziv) {
    return ziv.longPressListener;
  }

  public static boolean isTouchStarted(ZoomableImageView ziv) {
    return ziv.touchStarted;
  }

  public ZoomableImageView(Context context) {
    super(context);
  }

  public ZoomableImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void init() {
    super.init();
    touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    gestureListener = getGestureListener();
    scaleListener = getScaleListener();
    scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
    // A null handler is passed, and ignoreMultitouch is true.
    gestureDetector = new GestureDetector(getContext(), gestureListener, null, true);
    zoom = 10.0f;
    zoomState = 1;
  }

  @Override
  protected void onScaleChanged(float scale) {
    super.onScaleChanged(scale);

    // During a pinch ZoomScaleListener owns zoom, so scale changes from the base class are not
    // copied into it.
    if (!scaleDetector.isInProgress()) {
      zoom = scale;
    }
  }

  @Override
  protected void onDrawableChanged(Drawable drawable) {
    super.onDrawableChanged(drawable);

    float[] values = new float[9];
    imageMatrix.getValues(values);
    zoom = values[Matrix.MSCALE_X];
  }

  @Override
  protected void onImageSet(Drawable drawable, boolean animate, Matrix previousMatrix, float previousMinScale) {
    super.onImageSet(drawable, animate, previousMatrix, previousMinScale);
    // The step is a third of the max zoom, so computeZoom climbs in thirds.
    zoomStep = getMaxZoom() / 3;
  }

  public boolean getDoubleTapEnabled() {
    return doubleTapToZoom;
  }

  protected GestureDetector.OnGestureListener getGestureListener() {
    return new GestureListener(this);
  }

  protected ScaleGestureDetector.OnScaleGestureListener getScaleListener() {
    return new ZoomScaleListener(this);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      touchStarted = true;
    }

    // The scale detector sees every event, while taps and scrolls are handled only when no pinch
    // is running.
    scaleDetector.onTouchEvent(event);
    if (!scaleDetector.isInProgress()) {
      gestureDetector.onTouchEvent(event);
    }

    // getActionMasked is the low byte of getAction, so the AND yields the masked action regardless
    // of the pointer-index bits.
    switch (event.getAction() & event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        savedMatrix.set(imageMatrix);
        lastZoom = zoom;
        touchMode = 0;
        startPoints = null;

        break;
      case MotionEvent.ACTION_POINTER_DOWN:
        // two fingers touching a image view
        // compute the distance and start angle for easy calculation later
        startDistance = getDistance(event);

        // The fingers must be more than 10 px apart to enter rotate mode. The start points and
        // angle are recorded either way.
        if (startDistance > 10f) {
          savedMatrix.set(imageMatrix);
          computeMidpoint(lastMidpoint, event);
          touchMode = 2;
        }

        startPoints = new float[4];
        // for two fingers we need to get points of the fingers
        startPoints[0] = event.getX(0);
        startPoints[1] = event.getX(1);
        startPoints[2] = event.getY(0);
        startPoints[3] = event.getY(1);
        startAngle = getRotationAngle(event);
        break;
      case MotionEvent.ACTION_MOVE:
        // rotate only while two fingers are down and the zoom is unchanged
        if (touchMode == 2 && lastZoom == zoom) {
          // The saved matrix is restored on each move, so the rotation is the total angle since
          // the second finger went down rather than a sum of per-move rotations.
          if (getDistance(event) > 10f) {
            imageMatrix.set(savedMatrix);
          }
          if ((startPoints != null) && (event.getPointerCount() == 2)) {
            currentAngle = getRotationAngle(event);
            float angle = currentAngle - startAngle;
            float[] values = new float[9];
            imageMatrix.getValues(values);
            float targetX = values[Matrix.MTRANS_X];
            float targetY = values[Matrix.MTRANS_Y];
            float scale = values[Matrix.MSCALE_X];
            // The pivot is the translation plus half the view size times the scale. Translation
            // 0,0 with a 400x600 view at scale 2 gives a pivot of (400,600).
            imageMatrix.postRotate(angle, targetX + (getWidth() / 2)
                    * scale, targetY + (getHeight() / 2) * scale);
          }
        }
        break;
      case MotionEvent.ACTION_POINTER_UP:
        lastZoom = -1;
        touchMode = 0;
        startPoints = null;
        // When a finger lifts while the image is smaller than scale 1, it is zoomed back to 1.
        if (getScale() < 1) {
          zoomTo(1f, 50f);
        }
        break;
    }

    // The matrix from getImageViewMatrix is applied to the view after every event, whichever case
    // ran.
    setImageMatrix(getImageViewMatrix());

    if (movingListener != null) {
      movingListener.onMove(event);
    }
    // Every event is consumed, so the parent view never receives these touches.
    return true;
  }

  public void setDoubleTapListener(DoubleTapListener l) {
    doubleTapListener = l;
  }

  public void setDoubleTapToZoomEnabled(boolean doubleTapToZoom) {
    this.doubleTapToZoom = doubleTapToZoom;
  }

  public void setLongPressListener(LongPressListener l) {
    longPressListener = l;
  }

  public void setMinScale(float minScale) {
    this.minScale = minScale;
  }

  public void setMovingListener(MoveListener l){
    movingListener = l;
  }

  public void setScaleEnabled(boolean scaleEnabled) {
    this.scaleEnabled = scaleEnabled;
  }

  public void setScrollEnabled(boolean scrollEnabled) {
    this.scrollEnabled = scrollEnabled;
  }

  public void setSingleTapListener(SingleTapListener l) {
    singleTapListener = l;
  }
}
