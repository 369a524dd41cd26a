// Stand-in for TuSdk's camera screen. There is no camera device here: when presented (see
// TuSdkHelperComponent) it captures one frame, a plain solid-colour JPEG written to the device's
// DCIM folder (and, with saveToAlbum, inserted as a row of MediaStore.Images), then hands the
// result to its delegate on the main looper: onTuCameraFragmentCapturedAsync first, and
// onTuCameraFragmentCaptured when that returns false; onComponentError when the frame can't be
// written.
package org.lasque.tusdk.impl.components.camera;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import org.lasque.tusdk.core.TuSdk;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.impl.activity.TuFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class TuCameraFragment extends TuFragment {
    public interface TuCameraFragmentDelegate {
        void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result);

        boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result);

        void onComponentError(TuFragment fragment, TuSdkResult result, Error error);

        void onTuAlbumDemand(TuCameraFragment fragment);
    }

    /** Size and colour of the captured frame. */
    static final int FRAME_WIDTH = 640;
    static final int FRAME_HEIGHT = 480;
    static final int FRAME_COLOR = Color.rgb(0x4A, 0x7B, 0x9D);

    private final boolean saveToAlbum;
    private TuCameraFragmentDelegate delegate;
    private boolean hubShown;
    private boolean presented;

    TuCameraFragment(boolean saveToAlbum) {
        super(null);
        this.saveToAlbum = saveToAlbum;
    }

    public void setDelegate(TuCameraFragmentDelegate delegate) {
        this.delegate = delegate;
    }

    /** Hides the progress hub shown while a capture is processed. */
    public void hubDismissRightNow() {
        hubShown = false;
    }

    /** Closes the camera screen. */
    public void dismissActivityWithAnim() {
        presented = false;
        TuSdk.log("camera dismissed");
    }

    /** Opens the camera for activity and takes one picture. */
    public void present(Activity activity) {
        setActivity(activity);
        presented = true;
        hubShown = true;
        final TuSdkResult result = new TuSdkResult();
        Error error = null;
        try {
            File file = writeFrame();
            result.imageFile = file;
            result.imageSqlInfo = new ImageSqlInfo(file.getAbsolutePath());
            if (saveToAlbum) {
                insertIntoAlbum(activity, file);
            }
        } catch (IOException | RuntimeException e) {
            error = new Error("Capture failed: " + e.getMessage(), e);
        }
        final Error failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (delegate == null) return;
                if (failure != null) {
                    delegate.onComponentError(TuCameraFragment.this, result, failure);
                } else if (!delegate.onTuCameraFragmentCapturedAsync(TuCameraFragment.this, result)) {
                    delegate.onTuCameraFragmentCaptured(TuCameraFragment.this, result);
                }
            }
        });
    }

    private static File writeFrame() throws IOException {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!dcim.isDirectory() && !dcim.mkdirs()) {
            throw new IOException("Cannot create " + dcim);
        }
        File file = new File(dcim, "IMG_" + System.currentTimeMillis() + ".jpg");
        Bitmap frame = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME_COLOR);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!frame.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Cannot encode the frame");
            }
        } finally {
            frame.recycle();
        }
        return file;
    }

    private static void insertIntoAlbum(Activity activity, File file) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, file.lastModified());
        values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
        activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }
}
