package com.CyreRo.pipCamera.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.CyreRo.pipCamera.activity.PhotoSaveActivity;
import com.CyreRo.pipCamera.media.BitmapDecoder;
import com.CyreRo.pipCamera.media.ComponentLauncher;
import com.CyreRo.pipCamera.views.ObjectIcons;
import com.CyreRo.pipCamera.views.PIPView;
import com.CyreRo.pipCameraPlush.R;
import com.grid.stickers.StickerManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

/**
 * This Fragment is used to Edit Image.
 * It shows the picture and its blurred background in a PIPView.
 */

public class PipEffectFragment extends BaseFragment implements View.OnTouchListener {

    private Bitmap originalBitmap;      // Picture bitmap.
    private Bitmap blurBitmap;          // Bitmap Which used as background.
    private EffectCallback callback;    // Host activity callback.

    /**
     * Holds the first 42 lines of the "object.pip" asset; loadObjectList reads exactly this many
     * lines, and any missing lines are left null.
     */
    private String[] objectLines = new String[42];      // For loading objects from file.
    /**
     * Same length as objectLines and filled with the same strings in the same loop, but it is a
     * separate array.
     */
    private String[] objectLinesCopy = new String[objectLines.length];
    /**
     * Default radius for new blur bitmaps. applyBlurBackground halves it, so 20 is passed to the
     * blur as 10.
     */
    private int blurRadius = 20;

    private PIPView pipView;    // Draw everything.

    public PipEffectFragment() {
    }

    /**
     * Returns the bitmap currently drawn by the PIPView.
     *
     * @return Bitmap
     */
    public Bitmap getEditedBitmap() {
        return pipView.getBitmap();
    }

    /**
     * User may specify an effect for his Image.
     *
     * @param index Index of the icons
     */
    public void setEffectIndex(int index) {
        // index must be a valid position in ObjectIcons.getIcons(); setPictureUri always picks
        // position 0.
        pipView.setObjectIcon(ObjectIcons.getIcons().get(index));
    }

    /**
     * This method returns the view i.e. the content of this
     * fragment.
     *
     * @return View
     */
    public View getContentView() {
        // Sticker handles are hidden before the view is handed out, every time this is called.
        StickerManager.prepareForSave();

        return pipView.getView();
    }

    /**
     * Re-applies the blur background with the given radius.
     *
     * @param blurRadius blur radius
     */
    public void setBlurRadius(int blurRadius) {
        // Only re-blurs the current blurBitmap. The blurRadius field is not changed, so
        // setBlurBitmap and setBlurUri still use the old value.
        applyBlurBackground(blurBitmap, blurRadius);
    }

    /**
     * Get bitmap which is being applied as blur background.
     *
     * @return Bitmap
     */
    public Bitmap getBlurBitmap() {
        return blurBitmap;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // This cast is outside the try, so a context that is not an Activity throws. Only the
        // EffectCallback cast below is caught.
        Activity activity = (Activity) context;
        try {
            callback = (EffectCallback) activity;
        } catch (ClassCastException e) {
            // callback stays null here, and only a toast is shown.
            showToast(new ClassCastException(activity.toString()) + ": must implement OnViewClickListener");
        }
    }

    // onCreate()
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs in onCreate, before any view exists, so ObjectIcons is filled before setPictureUri
        // reads icon 0.
        loadObjectList();
    }

    // onCreateView()
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contentpipfragment, container, false);

        FrameLayout mainContainer = (FrameLayout) view.findViewById(R.id.pipeffectContainer);
        pipView = (PIPView) view.findViewById(R.id.pipView);
        // The container is made square, screenWidth by screenWidth, whatever the screen height is.
        mainContainer.setLayoutParams(
                new FrameLayout.LayoutParams(PhotoSaveActivity.screenWidth, PhotoSaveActivity.screenWidth));

        // Relies on callback, which onAttach sets before onCreateView runs.
        callback.loadPicture();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The callback is dropped and both owned bitmaps are recycled. After this they must not be
        // drawn again.
        callback = null;
        recycleBitmap(originalBitmap);
        recycleBitmap(blurBitmap);
    }

    private void onProgress(int progress) {
        /* Does nothing. */
    }

    private void loadObjectList() {
        // For Loading objects from file.
        try {
            // The asset is read as UTF-8 text, one entry per line.
            BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("object.pip"), "UTF-8"));

            // Reads exactly objectLines.length lines. Extra lines in the file are ignored, and a
            // short file leaves null entries in both arrays.
            for (int i = 0; i < objectLines.length; i++) {
                objectLines[i] = reader.readLine();
                objectLinesCopy[i] = objectLines[i];
            }

            // Both arrays are handed over only after every line has been read.
            ObjectIcons.loadIcons(objectLines, objectLinesCopy);   // Now this ready for use
            reader.close();
            onProgress(0);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Few Problems...Please try again", Toast.LENGTH_LONG).show();
            // On a read failure the user gets a toast and the host gets the exception.
            callback.onEditorError(e);
        }
    }

    /**
     * Skips null and already recycled bitmaps, so calling it twice is harmless.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Returns null if decoding fails or throws. Exceptions are swallowed here, and a toast is
     * shown for null.
     */
    private Bitmap loadBitmap(Uri imgUri) {
        Bitmap bitmap = null;

        try {
            // Decoded at screen size to limit memory use.
            bitmap = BitmapDecoder.getInstance().decodeUri(activity, imgUri, PhotoSaveActivity.screenWidth, PhotoSaveActivity.screenHeight);

            if (bitmap != null) {
                Log.i("Photo Editor", "Opened Bitmap Size: " + bitmap.getWidth() + " " + bitmap.getHeight());
            }

        } catch (Exception exc) {
            exc.printStackTrace();
        }

        if (bitmap == null)
            Toast.makeText(activity, "Bitmap Null", Toast.LENGTH_SHORT).show();

        return bitmap;
    }

    /**
     * Launch Editor so that picture can be modified easily.
     */
    public void openEditor() {
        // The editor's result comes back through EditorComponentDelegate, which replaces the
        // picture in pipView.
        ComponentLauncher.editImage(activity, pipView.getBitmap(), new EditorComponentDelegate());
    }

    synchronized private void refresh() {
    }

    private void applyBlurBackground(Bitmap source, int radius) {

        // The blur gets half the radius, rounded down: 20 becomes 10, and 21 also becomes 10.
        Bitmap blurred = net.qiujuer.genius.blur.StackBlur.blur(source, radius / 2, false);
        pipView.setSquareBackground(blurred);
    }

    /**
     * Set new picture bitmap.
     *
     * @param bitmap Bitmap to be attached or replaced with existing
     */
    public void setPicture(Bitmap bitmap) {
        // This bitmap is not stored in originalBitmap, so this fragment never recycles it.
        pipView.setPictureImageBitmap(bitmap);
    }

    /**
     * Set new picture Uri.
     * Internally decoded the Uri.
     *
     * @param imageUri Uri of the selected image.
     */
    public void setPictureUri(Uri imageUri) {
        Bitmap bitmap = loadBitmap(imageUri);

        if (bitmap != null) {
            // Remove previous bitmap, only once a new one is decoded; a failed decode keeps it.
            recycleBitmap(originalBitmap);
            originalBitmap = bitmap;
            pipView.setPictureImageBitmap(originalBitmap);
            // Every new picture resets the object icon to the first entry, so the icon list must
            // not be empty.
            pipView.setObjectIcon(ObjectIcons.getIcons().get(0));
        }
    }

    /**
     * Set blur bitmap.
     *
     * @param blurBitmap Blur Bitmap as background.
     */
    public void setBlurBitmap(Bitmap blurBitmap) {
        // A null argument is ignored and the current blur bitmap is kept.
        if (blurBitmap != null) {
            // The fragment takes ownership of the passed bitmap. It is recycled on the next
            // replacement or in onDestroy.
            recycleBitmap(this.blurBitmap);
            this.blurBitmap = blurBitmap;

            if (this.blurBitmap != null)
                applyBlurBackground(this.blurBitmap, blurRadius);
        }
    }

    /**
     * Set new blur uri.
     *
     * @param blurUri Uri of the selected image.
     */
    public void setBlurUri(Uri blurUri) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapDecoder.getInstance().decodeUri(activity, blurUri,
                    PhotoSaveActivity.screenWidth, PhotoSaveActivity.screenHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bitmap != null) {
            // The old blur bitmap is recycled only once the new Uri is decoded.
            recycleBitmap(blurBitmap);
            blurBitmap = bitmap;
            if (blurBitmap != null) {
                // Uses the stored blurRadius, not the last value passed to setBlurRadius.
                applyBlurBackground(blurBitmap, blurRadius);
            }
        }
    }

    // Drag with one finger, zoom and rotate with two.
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // ACTION_MASK strips the pointer index, so second-finger events match ACTION_POINTER_DOWN
        // and ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Snapshot of the matrix at touch-down. Each MOVE starts again from this snapshot,
                // so offsets do not pile up.
                savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = DRAG;
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture. Lifting one of two fingers does not go back to
            // DRAG.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // ZOOM starts only when the fingers are more than 10px apart, so the scale never
                // divides by a tiny start distance.
                startDistance = spacing(event);

                if (startDistance > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(midPoint, event);
                    touchMode = ZOOM;
                }

                //mark the first two touch points
                touchPoints = new float[4];
                // Stored as x0, x1, y0, y1.
                touchPoints[0] = event.getX(0);
                touchPoints[1] = event.getX(1);
                touchPoints[2] = event.getY(0);
                touchPoints[3] = event.getY(1);
                //calculate the start angle of the touch points
                startAngle = rotation(event);
                break;
            case MotionEvent.ACTION_MOVE:

                if (touchMode == DRAG) { //movement of first finger
                    // Restores the snapshot and applies the full offset since touch-down. Example:
                    // down at (100,100), now at (130,90), so translate by (30,-10).
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - startPoint.x,
                            event.getY() - startPoint.y);

                } else if (touchMode == ZOOM) { //pinch zooming
                    float newDistance = spacing(event);
                    // Scale is relative to the start spacing: a start of 200px and a current 300px
                    // give 1.5. Spacings of 10px or less are skipped.
                    // Starts again from the snapshot on every move, so the rotation below is not
                    // added on top of the last move's.
                    matrix.set(savedMatrix);
                    if (newDistance > 10f) {
                        float scale = newDistance / startDistance;
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    }
                    // Rotation is applied only while exactly two pointers are down.
                    if (touchPoints != null && event.getPointerCount() == 2) {
                        //calculate the angle between the new points
                        angle = rotation(event);
                        //calculate the rotation difference
                        float rotate = angle - startAngle;
                        midPoint(midPoint, event);
                        matrix.postRotate(rotate, midPoint.x, midPoint.y); //rotate the matrix
                    }
                }
                break;
        }

        refresh();

        // Returning true consumes the event, so the later MOVE and UP events keep coming to this
        // listener.
        return true;
    }

    // calculate the degree of rotation
    private float rotation(MotionEvent event) {
        // Angle of the line from pointer 1 to pointer 0, in degrees within (-180, 180]. Pointer 0
        // at (10,0) and pointer 1 at (0,0) give 0; at (0,10) and (0,0) they give 90.
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        // Writes into the given point instead of allocating a new one on every MOVE.
        point.set(x / 2, y / 2);
    }

    // determine the space between the first two fingers
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Distance between the first two pointers: offsets of 3 and 4 give 5.
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Touch modes: NONE while idle, DRAG with one finger, ZOOM once two fingers are far enough
     * apart.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    private float startDistance = 1f;
    private float startAngle = 0f;
    private float angle = 0f;
    private float[] touchPoints = null;
    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    private Matrix savedMatrix = new Matrix();
    private Matrix matrix = new Matrix();
    private int touchMode = NONE;

    // This interface lead us to set actions.
    public interface EffectCallback {
        void loadPicture();    // Loads the picture into the editor

        void onEditorError(Exception exc);  // Called when the object list cannot be loaded
    }

    // This class use in the Tusdk Editor to set the Edited Image to pipView.
    class EditorComponentDelegate implements TuSdkComponent.TuSdkComponentDelegate {

        @Override
        public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
            // The error argument is not read. Only a non-null result image replaces the picture.
            if (result != null && result.image != null) {
                pipView.setPictureImageBitmap(result.image);
            }
        }
    }
}
