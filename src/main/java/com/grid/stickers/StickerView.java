package com.grid.stickers;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.CyreRo.pipCamera.views.touch.CollageItemView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.io.InputStream;

/**
 * A sticker on the sticker layer: once its image is loaded it holds a CollageItemView, so it can
 * be dragged, scaled, rotated and deselected like a collage layer.
 */
public class StickerView extends FrameLayout {

    private static final String ASSET_PREFIX = "assets://";
    private static final long MAX_STICKER_BYTES = 1024 * 1024;
    /** Item ids kept apart from the collage layers' ids (1, 2, ...). */
    private static int nextItemId = 100000;

    private final Activity activity;
    private CollageItemView itemView;

    /**
     * path is "assets://<asset path>" for a bundled sticker, otherwise a path under
     * StickerFragment.storageReference, which is downloaded.
     */
    public StickerView(Activity activity, String path) {
        this(activity);
        if (path.startsWith(ASSET_PREFIX)) {
            try {
                InputStream input = activity.getAssets().open(path.substring(ASSET_PREFIX.length()));
                showBitmap(BitmapFactory.decodeStream(input));
                input.close();
            } catch (IOException e) {
                showError(e);
            }
        } else {
            StickerFragment.storageReference.child(path).getBytes(MAX_STICKER_BYTES)
                    .addOnSuccessListener(new OnSuccessListener<byte[]>() {
                        @Override
                        public void onSuccess(byte[] bytes) {
                            showBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            showError(e);
                        }
                    });
        }
    }

    /** A sticker of a ready bitmap, e.g. rendered text. */
    public StickerView(Activity activity, Bitmap bitmap) {
        this(activity);
        showBitmap(bitmap);
    }

    private StickerView(Activity activity) {
        super(activity);
        this.activity = activity;
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void hideControls() {
        if (itemView != null)
            itemView.hideControls();
    }

    private void showBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            showError(new IOException("not an image"));
            return;
        }
        itemView = new CollageItemView(activity, this, bitmap, nextItemId++);
        addView(itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showError(Exception e) {
        Toast.makeText(activity, "Sticker not loaded: " + e.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
