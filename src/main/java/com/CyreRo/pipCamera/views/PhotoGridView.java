package com.CyreRo.pipCamera.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.CyreRo.pipCamera.MyApp;
import com.CyreRo.pipCamera.listener.ValueListener;
import com.CyreRo.pipCamera.collage.ImageSlot;
import com.CyreRo.pipCamera.collage.LayoutTemplates;
import com.CyreRo.pipCamera.collage.ShapePiece;
import com.CyreRo.pipCamera.collage.TemplateFactory;
import com.CyreRo.pipCamera.collage.TemplateLayout;
import com.CyreRo.pipCamera.geometry.Point2;
import com.CyreRo.pipCamera.media.BitmapCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Draws a collage in one of two modes chosen by setPageDesign. Frame layout uses rectangular
 * ImageSlot cells from TemplateLayout, and grid layout uses polygon ShapePiece cells built from
 * LayoutTemplates. Each mode's fields are created only in setPageDesign, so it must run before the
 * first measure, draw or touch.
 */
public class PhotoGridView extends View {

    /**
     * Defined touch modes
     */
    private int touchMode = 0;
    /**
     * A touchMode of 0 means no gesture; ACTION_UP and ACTION_POINTER_UP reset it to 0.
     */
    private static final int TOUCH_DRAG = 1; // Track if user is currently dragging finger over the image
    private static final int TOUCH_ZOOM = 2; // Track if user is using pinch

    // page design types
    public static final int TYPE_FRAME_LAYOUT = 100; // rectangular slots
    public static final int TYPE_GRID_LAYOUT = 102; // polygon cells
  
   //================================================================================================
   // PRIVATE MEMBERS
   //================================================================================================

    private Context context;

    final int maxDimension = 1000;
    /**
     * Cleared when the finger moves more than 10 px on either axis or a second finger lands. If it
     * is still set on ACTION_UP and the touched cell is inactive, onEmptyCellTap fires.
     */
    private boolean tapCandidate; // true when the user taps the screen
    /**
     * Set and cleared together with tapCandidate. If it is still set on ACTION_UP and
     * onEmptyCellTap did not fire (the cell is active), onFilledCellTap fires.
     */
    private boolean tapPending;

    int gap = 10;
    private int gridId;
    private int viewWidth, viewHeight;
    private Path selectedPath;
    private RectF selectedRect;
    private boolean gridSelectionVisible = true;
    private boolean sizeKnown = false;
    float[] matrixValues;

    private ValueListener addImageListener;
    private Paint fillPaint;
    private Paint bgPaint;
    private Paint highlightPaint;
    private Bitmap frameBitmap;
    RectF frameRect;
    private Point screenSize;
    boolean dragged;

    private List<ShapePiece> cellList;
    public int touchedIndex;
    private Point2 touchPoint;
    private int selectedCellId;
    private long touchDownTime;
    private TemplateLayout pageManager;
    Map<Integer, List<Point2>> layoutMap;

    private boolean touching;

    private int gridType;

    /** Constructor
     *
     * @param context
     */
    public PhotoGridView (Context context) {


        this(context, null);
        this.context = context;
    }

    /** Constructor
     *
     * @param context
     * @param attrs
     */
    public PhotoGridView (Context context, AttributeSet attrs) {


        this(context, attrs, 0);
        this.context = context;
    }

    /** Constructor
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    @SuppressLint("NewApi")
    public PhotoGridView (Context context, AttributeSet attrs, int defStyleAttr) {
        // super gets the application context, but this.context keeps the caller's context.
        // rebuildCells and setPageDesign cast it to Activity, so the view must be created with
        // one.
        super(context.getApplicationContext(), attrs, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        this.context = context;
        tapCandidate = false;
        tapPending = false;

        matrixValues = new float[9];
        // the outline color for collage cells
        bgPaint = new Paint();
        bgPaint.setColor(Color.WHITE);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setAntiAlias(true);
        // The width is read from gap here. Grid-layout drawing re-reads it every frame so that
        // setGap takes effect.
        bgPaint.setStrokeWidth(getGap());

        // if there is a background image, use it to paint the gap area
        if (BitmapCache.backgroundShader != null) {
            // The shader is static, so a background chosen for an earlier instance carries over to
            // this one.
            bgPaint.setShader(BitmapCache.backgroundShader);
        }

        // the highlight for the selected cell
        highlightPaint = new Paint();
        highlightPaint.setColor(Color.BLUE);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setAntiAlias(true);
        highlightPaint.setStrokeWidth(5);

        // Screen size is read once here and is not refreshed anywhere else in this class.
        WindowManager window = (WindowManager) context.getSystemService(Activity.WINDOW_SERVICE);
        Display display = window.getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);

    }

    // render a grid-layout cell clipped to its shape
    private Bitmap renderCell(ShapePiece piece) {

        // create an empty bitmap with the same dimensions as the view
        Bitmap output = Bitmap.createBitmap(getWidth(),
                getHeight(), Bitmap.Config.ARGB_8888);
        // The output is view-sized because the clip path is in view coordinates, so drawing the
        // result at 0,0 lines it up.
        Canvas canvas = new Canvas(output);

        Paint mainPaint = new Paint();
        mainPaint.setColor(Color.GRAY);
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setAntiAlias(true);

        // draw the clipping shape with transparent background
        canvas.drawARGB(0, 0, 0, 0);
        // The gray fill becomes the mask. With SRC_ATOP, the bitmap lands only where this fill has
        // alpha, and pixels outside the path stay transparent.
        canvas.drawPath(piece.getClipPath(), mainPaint);

        // now set the xfer mode so the destination image is masked by the first image drawn
        mainPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        // Otherwise piece.bitmap is replaced by the cache entry for its index on every draw. A
        // bitmap that is not in BitmapCache.bitmaps is dropped and the cell goes inactive.
        if (piece.bitmap == null && BitmapCache.bitmaps.size() <= 0) {

            // set shape as inactive if no bitmap found
            piece.isActive = false;

        } else {
            // get the bitmap to paint onto the cell
            piece.bitmap = findBitmap(piece.index);
            // The image is drawn only when its ready flag is set. clearReady turns it off without
            // removing the bitmap.
            if (piece.bitmap != null &&
                    BitmapCache.readyFlags.get(piece.index) == true) {
                piece.isActive = true;
                canvas.drawBitmap(piece.bitmap, piece.matrix, mainPaint);
            } else {
               piece.isActive = false;
            }
        }
        return output;
    }

    /**
     * Based on the size of the view, get the template that has a drawing for the cells according
     * to the user request. Store the cell paths()in a map
     * @param templateID: the drawing template
     * @param width: the width of this view
     * @param height: the height of this view
     */
    private void loadLayout(int templateID, int width, int height) {

        Log.i("Resource Id", "" + templateID);

        // set the path for the specified drawing template
        layoutMap = LayoutTemplates.buildRegions(templateID, width, height);

        // rebuildCells reads layoutMap by keys 0..size-1 and needs cellList, which only
        // setPageDesign(TYPE_GRID_LAYOUT) creates.
        rebuildCells();

        invalidate();
    }

    /**
     * Find the midpoint between 2 points
     * @param point
     * @param event
     */
    private void computeMidpoint(PointF point, MotionEvent event) {
        // This needs two pointers. For example, fingers at (100,200) and (300,400) give (200,300).
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Handle user dragging
     */
    Matrix savedMatrix = new Matrix();
    private PointF downPoint = new PointF();
    private PointF midPoint = new PointF();
    private float startSpan = 1.0F, startAngle = 0, currentAngle = 0;
    private float[] pointers = null;

    /**
     * Each move resets the matrix to savedMatrix and applies the total offset since the finger
     * went down, so changes do not pile up per event. It returns false while a cell is touched,
     * and the caller ignores the result.
     */
    private boolean moveFrameCell(MotionEvent event) {

        // get the screen coordinates and position of the current cell
        if (touching) {
            float dx = event.getX() - downPoint.x;
            float dy = event.getY() - downPoint.y;
            // There is a 10 px dead zone on each axis before movement counts as a drag.
            if (dx > 10 || dx < -10 || dy > 10 || dy < -10) {
                dragged = true;
            }

            // if the user drags the image, translate it
            if (touchMode == TOUCH_DRAG) {
                // if image dragged, translate the cell
                if (dragged && pageManager.slots.size() > 0) {
                    // selectedCellId comes from slot.index but is used here as a list position, so
                    // each slot's index must equal its position.
                    pageManager.slots.get(selectedCellId).matrix.set(savedMatrix);
                    pageManager.slots.get(selectedCellId).matrix.postTranslate(dx, dy);
                    invalidate();
                }
            } else if (touchMode == TOUCH_ZOOM) {
                // handle pinch zoom
                float span = pointerSpacing(event);
                // Spans of 10 px or less are skipped to avoid a near-zero ratio.
                if (span > 10F && pageManager.slots.size() > 0) {
                    pageManager.slots.get(selectedCellId).matrix.set(savedMatrix);
                    // For example, a start span of 100 and a current span of 150 give a scale of
                    // 1.5 about the pointer-down midpoint.
                    float fScale = 1F * span / startSpan;
                    pageManager.slots.get(selectedCellId).matrix.getValues(matrixValues);
                    // The matrix acts in slot-local space and the midpoint is in view space.
                    pageManager.slots.get(selectedCellId).matrix.postScale(fScale, fScale,
                            midPoint.x - pageManager.slots.get(selectedCellId).bounds.left,
                            midPoint.y - pageManager.slots.get(selectedCellId).bounds.top);
                }

                // repeat rotate
                if (pointers != null && event.getPointerCount() == 2 &&
                        pageManager.slots.size() > 0) {
                    // The rotation is the angle change since pointer-down, e.g. 10° to 40° rotates
                    // by 30°. It is added after the scale, and the midpoint recomputed below is
                    // also used by the next scale.
                    currentAngle = pointerAngle(event);
                    float rotate = currentAngle - startAngle;

                    // get the midpoint between the fingers
                    computeMidpoint(midPoint, event);
                    pageManager.slots.get(selectedCellId).matrix.postRotate(rotate,
                            midPoint.x - pageManager.slots.get(selectedCellId).bounds.left,
                            midPoint.y - pageManager.slots.get(selectedCellId).bounds.top);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Same as moveFrameCell, but offsets are measured from touchPoint and applied to cellList.
     */
    private boolean moveGridCell(MotionEvent event) {

        // get the screen coordinates and position of the current cell
        if (touching) {
            float dx = event.getX() - touchPoint.x ;
            float dy = event.getY() - touchPoint.y ;
            if (dx > 10 || dx < -10 || dy > 10 || dy < -10) {
                dragged = true;
            }

            // if the user drags the image, translate it
            if (touchMode == TOUCH_DRAG) {
                // if image dragged, translate the cell
                if (dragged && cellList.size() > 0) {
                    // selectedCellId is piece.index used as a list position. rebuildCells creates
                    // pieces in key order 0..n-1.
                    cellList.get(selectedCellId).matrix.set(savedMatrix);
                    cellList.get(selectedCellId).matrix.postTranslate(dx, dy);
                    invalidate();
                }
            } else if (touchMode == TOUCH_ZOOM) {
                // handle pinch zoom
                float span = pointerSpacing(event);
                if (span > 10F && cellList.size() > 0) {
                    cellList.get(selectedCellId).matrix.set(savedMatrix);
                    float fScale = 1F * span / startSpan;
                    cellList.get(selectedCellId).matrix.getValues(matrixValues);
                    cellList.get(selectedCellId).matrix.postScale(fScale, fScale, midPoint.x, midPoint.y);
                }

                // repeat rotate
                if (pointers != null && event.getPointerCount() == 2 &&
                        cellList.size() > 0) {
                    currentAngle = pointerAngle(event);
                    float rotate = currentAngle - startAngle;

                    // get the midpoint between the fingers
                    computeMidpoint(midPoint, event);
                    cellList.get(selectedCellId).matrix.postRotate(rotate, midPoint.x, midPoint.y);
                }
            }
            return false;
        }
        return true;
    }

    /**
     * On two finger touch, get the distance between the finger points
     * @param event
     * @return
     */
    private float pointerSpacing(MotionEvent event) {
        // For example, dx 30 and dy 40 give 50.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((x * x) + (y * y));
    }

    /**
     * Returns the cached bitmap whose key equals index, or null if there is none.
     */
    private Bitmap findBitmap(int index) {
        for (Integer key: BitmapCache.bitmaps.keySet()) {
            if (index == key) {
                return BitmapCache.bitmaps.get(index);
            }
        }
        return null;
    }

    /**
     * On two finger touch, get the angle between the finger points
     * @param event
     * @return
     */
    private float pointerAngle(MotionEvent event) {
        // atan2 yields -180..180 degrees. The fixed order of pointers 0 then 1 keeps start and
        // current angles comparable.
        double deltaX = event.getX(0) - event.getX(1);
        double deltaY = event.getY(0) - event.getY(1);
        double radians = Math.atan2(deltaY, deltaX);

        return (float) Math.toDegrees(radians);
    }

    public Bitmap renderPiece(ImageSlot slot) {
        RectF cellRect = slot.bounds;
        // The bitmap is sized to the slot bounds truncated to int. createBitmap rejects a width or
        // height of 0, so every slot needs bounds of at least 1 px.
        Bitmap output = Bitmap.createBitmap((int)cellRect.width(), (int)cellRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint mainPaint = new Paint();
        RectF srcRect = new RectF(0f, 0f, cellRect.width(), cellRect.height());
        mainPaint.setColor(Color.GRAY);
        mainPaint.setStyle(Paint.Style.FILL);
        mainPaint.setAntiAlias(true);

        // draw the clipping shape with transparent background
        canvas.drawARGB(0, 0, 0, 0);
        // The mask is built at the slot's local origin, and onDraw places the result at
        // bounds.left/top. slot.matrix therefore acts in slot-local space.
        canvas.drawRoundRect(srcRect, pageManager.getCornerRadius(), pageManager.getCornerRadius(), mainPaint);

        // now set the xfer mode so the destination image is masked by the first image drawn
        mainPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        if (slot.bitmap == null && BitmapCache.bitmaps.size() <= 0) {

            // set shape as inactive if no bitmap found
            slot.isActive = false;

        } else {
            // get the bitmap to paint onto the cell
            slot.bitmap = findBitmap(slot.index);
            if (slot.bitmap != null &&
                    BitmapCache.readyFlags.get(slot.index) == true) {
                slot.isActive = true;
                canvas.drawBitmap(slot.bitmap, slot.matrix, mainPaint);
            } else {
                slot.isActive = false;
            }
        }
        return output;
    }
    /**
     * Reload the layout template stored in the application
     */
    public void reload() {
        // The application object must be a MyApp, since the template id is read from it.
        if (gridType == TYPE_FRAME_LAYOUT) {
            setGridId(((MyApp) context.getApplicationContext()).getTemplateRes());
        } else if (gridType == TYPE_GRID_LAYOUT) {
            loadLayout(((MyApp) context.getApplicationContext()).getTemplateRes(), viewWidth, viewHeight);
        }
    }

    /**
     * The cell then draws empty and inactive until the flag is set again.
     */
    public void clearReady(int index) {
        BitmapCache.readyFlags.put(index, false);
        invalidate();
    }

    /**
     * Change the image showing in a specified cell
     * @param bitmap
     * @param index
     */
    public void setCellBitmap(Bitmap bitmap, int index) {
        // Matching is by each cell's index field, not list position, and every matching cell is
        // updated.
        if (gridType == TYPE_FRAME_LAYOUT) {
            for (int i = 0; i < pageManager.slots.size(); i++) {
                if (pageManager.slots.get(i).index == index) {
                    pageManager.slots.get(i).setBitmap(bitmap);
                }
            }
        } else if (gridType == TYPE_GRID_LAYOUT) {
            for (ShapePiece piece: cellList) {
                if (piece.index == index) {
                    piece.setBitmap(bitmap);
                }
            }
        }
        invalidate();
    }

    /**
     * Get the Bitmap associated with a specified cell index
     * @param index
     * @return
     */
    public Bitmap getBitmap(int index) {
        // This reads the shared cache, not the cell, and is null when nothing is cached for index.
        return BitmapCache.bitmaps.get(index);
    }

    /**
     * Called if changing the layout of the drawing. Make a
     * new set of ShapePiece objects.
     */
    public void rebuildCells() {
        // This discards all existing pieces, including any user pan, zoom and rotation.
        cellList.clear();
        List<Point2> points;
        for (int loop = 0; loop < layoutMap.size(); loop++) {
            points = layoutMap.get(loop);
            cellList.add(new ShapePiece((Activity) context, loop, points));
        }
    }

    public int getGap() {
        return gap;
    }

    public int getGridType() {
        return gridType;
    }

    public Point getScreenSize() {
        return screenSize;
    }

    /**
    *   Update the outline and position of the current cell
    */
    public void updateSelectedPath() {

        if(gridType == TYPE_FRAME_LAYOUT) {
            // selectedRect now refers to the slot's own bounds object, not a copy.
            selectedRect = pageManager.slots.get(selectedCellId).bounds;

        } else if (gridType == TYPE_GRID_LAYOUT) {
            // When selectedCellId is out of range, selectedPath keeps its previous outline. Each
            // cell needs at least one point.
            if (cellList != null  && cellList.size() > selectedCellId) {
                List<Point2> pointList = cellList.get(selectedCellId).getPoints();
                selectedPath.reset();
                selectedPath.moveTo(pointList.get(0).x, pointList.get(0).y);
                for (int i = 1; i < pointList.size(); i++) {
                    selectedPath.lineTo(pointList.get(i).x, pointList.get(i).y);
                }
                selectedPath.close();
            }
        }
    }

    /** Custom draw
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {

        // Draw order is background, cells, frame overlay, then highlight on top.
        if (gridType == TYPE_FRAME_LAYOUT) {
            // fill the background with white
            bgPaint.setColor(Color.WHITE);
            // drawPaint ignores the stroke style and fills the whole canvas. With a background
            // shader set, the shader fills instead of white.
            canvas.drawPaint(bgPaint);

            // draw all the cells from the loaded Bitmaps
            for (ImageSlot slot: pageManager.slots) {

                RectF bounds = slot.bounds;
                // A new bitmap is allocated per slot on every draw.
                canvas.drawBitmap(renderPiece(slot), bounds.left, bounds.top, null);
            }
            // if a photo frame is loaded, draw it
            if (frameBitmap != null) {
                canvas.drawBitmap(frameBitmap, null, frameRect, null);
            }

            // Only draw selected cell if grid visible
            if(gridSelectionVisible) {
                updateSelectedPath();
                canvas.drawRect(selectedRect, highlightPaint);
            }
            
        } else if (gridType == TYPE_GRID_LAYOUT) {
            canvas.drawColor(Color.WHITE);
            for (ShapePiece piece: cellList) {
                // A view-sized bitmap is allocated per cell on every draw.
                canvas.drawBitmap(renderCell(piece), 0, 0, null);
            }
            // draw the outline of the boundaries
            bgPaint.setColor(Color.WHITE);
            bgPaint.setStrokeWidth(getGap());
            // The outline is stroked after the cells so the gap covers their edges.
            canvas.drawPath(LayoutTemplates.outlinePath, bgPaint);

            // if a photo frame is loaded, draw it
            if (frameBitmap != null) {
                canvas.drawBitmap(frameBitmap, null, frameRect, null);
            }

            // draw the highlight for the selected cell
            if(gridSelectionVisible) {
                updateSelectedPath();
                canvas.drawPath(selectedPath, highlightPaint);
            }
        }
    }
    
    /** Custom layout
     *
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
    
    
    /**
     * Only the chosen type's fields are created, and the other type's stay null.
     */
    public void setPageDesign(int type) {

        this.gridType = type;

        if (type == TYPE_FRAME_LAYOUT) {

            selectedRect = new RectF();
            // get an instance of the TemplateLayout class and set up the cells
            pageManager = new TemplateLayout((Activity)context, 0,0);
            // set the fill color choice for the cells
            fillPaint = new Paint();
            fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            fillPaint.setColor(Color.WHITE);
            fillPaint.setAntiAlias(true);

            // need the set grid id to be called by the onMeasure callback
            sizeKnown = false;

        } else if (type == TYPE_GRID_LAYOUT) {

            // collage cells
            selectedPath = new Path();
            cellList = new ArrayList<ShapePiece>();
            touchPoint = new Point2(0, 0);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        viewWidth = 100;
        if (this.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {

            viewWidth = MeasureSpec.getSize(widthMeasureSpec);

        } else if (this.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT ||
                this.getLayoutParams().width == ViewGroup.LayoutParams.FILL_PARENT) {

            viewWidth = MeasureSpec.getSize(widthMeasureSpec);

        } else {
            viewWidth = this.getLayoutParams().width;
        }

        viewHeight = 100;
        if (this.getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {

            viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        } else if (this.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT ||
                this.getLayoutParams().height == ViewGroup.LayoutParams.FILL_PARENT) {

            viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        } else {
            viewHeight = this.getLayoutParams().height;
        }


        setMeasuredDimension(viewWidth | MeasureSpec.EXACTLY,
                viewHeight | MeasureSpec.EXACTLY);

        // if the view dimensions are known, initialize the grid
        if (!sizeKnown && gridType == TYPE_FRAME_LAYOUT) {

            // This must follow the size computation above, since setGridId reads viewWidth and
            // viewHeight.
            setGridId(((MyApp) context.getApplicationContext()).getTemplateRes());

        } else if (!sizeKnown && gridType == TYPE_GRID_LAYOUT) {

            // On first load set the grid id to the template set by user or a default value
            loadLayout(((MyApp) context.getApplicationContext()).getTemplateRes(), viewWidth, viewHeight);

        }
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        sizeKnown = true;
        // frameRect is the only state refreshed on later size changes.
        frameRect = new RectF(0, 0, getWidth(), getHeight());
    }

    /** On touch
     *
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The super result is ignored. Returning true below keeps the whole gesture coming to this
        // view.
        super.onTouchEvent(event);

        // ACTION_MASK strips the pointer-index bits so POINTER_DOWN/UP match for any finger.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                touchDownTime = System.nanoTime();
                if (gridType == TYPE_FRAME_LAYOUT) {
                    downPoint.set(event.getX(), event.getY());
                   touchMode = TOUCH_DRAG;
                    tapCandidate = true;
                    tapPending = true;
                    // get whichever ImageSlot object contains the screen coords
                    if (pageManager.slots.size() > 0) {
                        for (int i = 0; i < pageManager.slots.size(); i++) {
                            if (pageManager.slots.get(i).bounds.contains(downPoint.x, downPoint.y)) {
                                // using these for drag and rotate
                                savedMatrix.set(pageManager.slots.get(i).matrix);
                                touchedIndex = i;
                                selectedCellId = pageManager.slots.get(i).index;
                                touching = true;
                                break;
                            }
                        }
                    }
                } else if (gridType == TYPE_GRID_LAYOUT) {

                    touchPoint.set(event.getX(), event.getY());
                    touchMode = TOUCH_DRAG;
                    tapCandidate = true;
                    tapPending = true;

                    // iterate through the shape pieces to see if the touch is within the cell
                    for(ShapePiece piece: cellList) {
                        // There is no break, so if polygons overlap, the last matching piece is
                        // selected.
                        if (piece.polygon.contains(touchPoint)) {
                            // using these for drag and rotate
                            savedMatrix.set(piece.matrix);
                            selectedCellId = piece.index;
                            touching = true;
                        }
                    }
                }
                // Any touch-down shows the selection highlight.
                setGridSelection(true);
                break;
            case MotionEvent.ACTION_UP:
                // A touch that went down on no cell (a gap, or a grid with no cells) is no tap.
                tapCandidate &= touching;
                tapPending &= touching;
                touching = false;
                dragged = false;
                touchMode = 0;
                if ((touchDownTime - System.nanoTime()) > 100000000L && tapPending) {
                    tapPending = true;
                }

                // addImageListener must be registered before the first tap.
                if (gridType == TYPE_FRAME_LAYOUT) {
                    float dxI = event.getX() - downPoint.x;
                    float dyI = event.getY() - downPoint.y;
                    if (dxI > 10 || dxI < -10 || dyI > 10 || dyI < -10) {
                        tapCandidate = false;
                        tapPending = false;
                    }

                    // only fire event if slot not active
                    if (tapCandidate && !pageManager.slots.get(selectedCellId).isActive) {
                        addImageListener.onEmptyCellTap(selectedCellId);

                    } else if (tapPending) {
                        addImageListener.onFilledCellTap(selectedCellId);
                    }
                } else if (gridType == TYPE_GRID_LAYOUT) {
                    float dxC = event.getX() - touchPoint.x ;
                    float dyC = event.getY() - touchPoint.y ;
                    if (dxC > 10 || dxC < -10 || dyC > 10 || dyC < -10) {
                        tapCandidate = false;
                        tapPending = false;
                    }

                    // only fire event if slot not active
                    if (tapCandidate && !cellList.get(selectedCellId).isActive) {
                        addImageListener.onEmptyCellTap(selectedCellId);

                    } else if (tapPending) {
                        addImageListener.onFilledCellTap(selectedCellId);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (gridType == TYPE_FRAME_LAYOUT) {

                    moveFrameCell(event);
                } else if (gridType == TYPE_GRID_LAYOUT) {

                    moveGridCell(event);
                }
                    break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (gridType == TYPE_FRAME_LAYOUT) {
                    tapCandidate = false;
                    tapPending = false;

                    // If two fingers land within 10 px, zoom mode is not entered, but the start
                    // angle is still saved for rotation.
                    startSpan = pointerSpacing(event);
                    if (startSpan > 10F) {
                        if (pageManager.slots.size() > 0) {
                            savedMatrix.set(pageManager.slots.get(selectedCellId).matrix);
                        }
                        computeMidpoint(midPoint, event);
                        touchMode = TOUCH_ZOOM;
                    }

                    // Save the state of the pointers for rotate
                    pointers = new float[4];
                    pointers[0] = event.getX(0);
                    pointers[1] = event.getX(1);
                    pointers[2] = event.getY(0);
                    pointers[3] = event.getY(1);
                    startAngle = pointerAngle(event);

                } else if (gridType == TYPE_GRID_LAYOUT) {
                    tapCandidate = false;
                    tapPending = false;

                    startSpan = pointerSpacing(event);
                    if (startSpan > 10F) {
                        if (cellList.size() > 0) {
                            savedMatrix.set(cellList.get(selectedCellId).matrix);
                        }
                        computeMidpoint(midPoint, event);
                        touchMode = TOUCH_ZOOM;
                    }

                    // Save the state of the pointers for rotate
                    pointers = new float[4];
                    pointers[0] = event.getX(0);
                    pointers[1] = event.getX(1);
                    pointers[2] = event.getY(0);
                    pointers[3] = event.getY(1);
                    startAngle = pointerAngle(event);
                }

                    break;
            case MotionEvent.ACTION_POINTER_UP:

                // Lifting any finger ends the gesture. Further moves neither pan nor zoom until
                // the next touch-down.
                touchMode = 0;
                pointers = null;
                break;
        }
        invalidate();
        return true;
    }
    
       //================================================================================================
       // PUBLIC MEMBER METHODS
       //================================================================================================

   public void  setBackgroundImage(Bitmap image) {
        // REPEAT tiles the image across the gap strokes. It is stored statically so new instances
        // reuse it.
        BitmapShader fillBMPshader = new BitmapShader(image,
                BitmapShader.TileMode.REPEAT, BitmapShader.TileMode.REPEAT);
        bgPaint.setShader(fillBMPshader);
       BitmapCache.backgroundShader = fillBMPshader;
        this.invalidate();
    }

    /**
     * Register a listener for clicks that add images
     * @param listener
     */
    public void setClickListenerForAddImage(ValueListener listener){
        addImageListener = listener;
    }

    /** Set the frame bitmap of which the picture frame image is loaded
     *
     * @param alphaBitmap
     */
    public void setFrameImage(Bitmap alphaBitmap) {
        // The frame is stretched over the whole view. Before layout this rect is empty, and
        // onSizeChanged replaces it.
        frameRect = new RectF(0, 0, getWidth(), getHeight());
        frameBitmap = alphaBitmap;
        invalidate();
    }

    /** Set the gap between cells in pixels
     *
     * @param value
     */
    public void setGap(int value) {

        // In frame layout the slot bounds are recomputed. In grid layout only the stroke width
        // changes, at the next draw.
        gap = value;
        if (pageManager != null) {
            pageManager.setGap(value);
            pageManager.assignBounds();
        }
        invalidate();
    }

    public void setRadius(int value) {
        // Frame layout only, since pageManager exists only after setPageDesign(TYPE_FRAME_LAYOUT).
        pageManager.setCornerRadius(value);
        pageManager.assignBounds();
        invalidate();
    }

    /**
     * Set the design for the drawing. Based on the drawing size
     * store the paths for the cells in a layout map.
     * @param id
     */
    public void setGridId(int id) {
        gridId = id;
        // The size comes from the last onMeasure, so this must run after measurement.
        pageManager.setSize(viewWidth, viewHeight);

        context.getResources();
        pageManager.setTemplate(TemplateFactory.createTemplate(gridId));
        invalidate();
    }

    /** Show or hide the selected cell indicator
     *
     * @param visible
     */
    public void setGridSelection(boolean visible) {
        gridSelectionVisible = visible;
        invalidate();
    }

}
