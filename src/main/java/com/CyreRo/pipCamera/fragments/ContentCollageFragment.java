/*
 * Owns the collage canvas: a background image inside a holder frame, bitmap layers added on top,
 * and an edit label that opens a background menu. Touches on the collage view reveal the label;
 * resetCollage hides it again and clears stickers. The menu can send the background bitmap to an
 * image editor or the filter activity, mirror it, or remove it, and editor results come back
 * through ComponentResultHandler into setBackgroundBitmap. Bitmaps are recycled whenever the
 * background is replaced or removed, and StickerManager and BitmapCache hold static state outside
 * this fragment.
 */
package com.CyreRo.pipCamera.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CyreRo.pipCamera.listener.TouchListener;
import com.CyreRo.pipCamera.media.BitmapCache;
import com.CyreRo.pipCamera.media.ComponentLauncher;
import com.CyreRo.pipCamera.views.CollageMakerView;
import com.CyreRo.pipCamera.views.touch.CollageItemView;
import com.CyreRo.pipCameraPlush.R;
import com.renrenix.activity.EffectActivity;
import com.renrenix.util.EffectHelper;
import com.grid.stickers.StickerManager;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class ContentCollageFragment extends BaseFragment implements TouchListener {

    private CollageMakerView collageView;
    private ImageView backgroundImage;
    private FrameLayout backgroundHolder;
    private View rootView;
    private TextView editLabel;
    /**
     * Recorded once on the first layout pass of collageView; both sizes stay zero until then.
     */
    private int measuredWidth;
    private int measuredHeight;

    /**
     * Index for the next layer in addBitmapLayer: the first layer gets 1, the second 2, and this
     * fragment never resets it.
     */
    private int layerCount = 1;

    /**
     * Anchors a popup menu to the given view; every item returns true, so the menu treats each
     * click as handled.
     */
    private void showBackgroundMenu(View view) {
        PopupMenu menu = new PopupMenu(activity, view);
        MenuInflater inflater = menu.getMenuInflater();
        inflater.inflate(R.menu.edit_content_collage_bg, menu.getMenu());
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_beautify:
                        Drawable drawable = backgroundImage.getDrawable();
                        // Only a BitmapDrawable holding a live bitmap goes to the editor; a
                        // recycled bitmap is skipped without a message, while a missing or
                        // non-bitmap drawable shows a hint.
                        if (drawable != null && drawable instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            if (bitmap != null && !bitmap.isRecycled()) {
                                ComponentLauncher.editImage(activity, bitmap, new ComponentResultHandler());
                            }
                        } else {
                            showToast("please add image from background");
                        }
                        break;
                    case R.id.menu_filters:
                        drawable = backgroundImage.getDrawable();
                        if (drawable != null && drawable instanceof BitmapDrawable) {
                            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                            // The bitmap is handed over through EffectHelper's static state, while
                            // the intent carries only the onlyFilters flag; the result returns to
                            // the host's onActivityResult with request code 9.
                            EffectHelper.setBitmap(bitmap, true, true);
                            Intent intent = new Intent(getContext(), EffectActivity.class);
                            intent.putExtra("onlyFilters", true);
                            ((Activity) getContext()).startActivityForResult(intent, 9);
                        } else {
                            showToast("please add image from background");
                        }
                        break;
                    case R.id.menu_filp:
                        // Toggles a horizontal mirror: a rotationY of -180 goes back to 0, and any
                        // other value becomes -180.
                        backgroundImage.setRotationY(backgroundImage.getRotationY() == -180 ? 0 : -180);
                        backgroundImage.invalidate();
                        break;
                    case R.id.menu_remove_bg:
                        removeBackground();
                        break;
                }
                return true;
            }
        });
        menu.show();
    }

    /**
     * Receives the editor's result; a null image leaves the current background unchanged.
     */
    class ComponentResultHandler implements TuSdkComponent.TuSdkComponentDelegate {
        @Override
        public void onComponentFinished(TuSdkResult tuSdkResult, Error error, TuFragment fragment) {
            if (tuSdkResult.image != null) {
                setBackgroundBitmap(tuSdkResult.image);
            }
        }
    }

    /**
     * Recycles the current background bitmap to free its memory, so callers must clear or replace
     * the drawable afterwards, because a recycled bitmap can no longer be drawn.
     */
    private void recycleBackground(ImageView backgroundImage) {
        Drawable drawable = backgroundImage.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }

    private void removeBackground() {
        // Clears any resource background first, then falls back to plain white.
        backgroundHolder.setBackgroundResource(0);
        backgroundHolder.setBackgroundColor(Color.WHITE);
        recycleBackground(backgroundImage);
        backgroundImage.setImageDrawable(null);
    }

    /**
     * Hides the edit label, clears all stickers through StickerManager and returns the collage
     * view to the caller.
     */
    public ViewGroup resetCollage() {
        editLabel.setVisibility(View.INVISIBLE);
        StickerManager.reset();
        return collageView;
    }

    /**
     * Removes any background image first so that the solid color is what shows.
     */
    public void setCanvasColor(int color) {
        removeBackground();
        backgroundHolder.setBackgroundColor(color);
    }

    public void addBitmapLayer(Bitmap bitmap) {
        // Each layer is also added to the static BitmapCache.collageItems list, which keeps a
        // reference to every layer created here.
        CollageItemView collageItemView = new CollageItemView(activity, backgroundHolder, bitmap, layerCount++);
        BitmapCache.collageItems.add(collageItemView);
        backgroundHolder.addView(collageItemView);
    }

    @Override
    public void onTouch(MotionEvent event) {
        // Any touch on the collage reveals the edit label that opens the background menu.
        editLabel.setVisibility(View.VISIBLE);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        // The old bitmap is recycled before the new drawable is built, so the previous background
        // must not be used again after this call.
        recycleBackground(backgroundImage);
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setDither(true);
        if (drawable instanceof BitmapDrawable) {
            backgroundImage.setImageDrawable(drawable);
            // The image gets a white backing and the holder's color becomes transparent, so only
            // the new bitmap shows.
            backgroundImage.setBackgroundColor(Color.WHITE);
            backgroundHolder.setBackgroundColor(0);
        } else {
            if (Build.VERSION.SDK_INT < 16) {
                backgroundImage.setBackgroundDrawable(drawable);
            } else if (Build.VERSION.SDK_INT >= 16) {
                backgroundImage.setBackground(drawable);
            }
        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.contentcollagefragment, container, false);
        collageView = (CollageMakerView) rootView.findViewById(R.id.content_contentcollagefragment);
        collageView.setOnViewTouchListener(this);
        collageView.setBackgroundColor(Color.WHITE);

        backgroundImage = (ImageView) rootView.findViewById(R.id.bg_contentcollagefragment);
        backgroundHolder = (FrameLayout) rootView.findViewById(R.id.viewholder_contentcollage);
        editLabel = (TextView) rootView.findViewById(R.id.edit_bg);
        // Raises the label above its current siblings so it stays tappable over the background.
        editLabel.bringToFront();
        editLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackgroundMenu(editLabel);
            }
        });
        // Publishes this fragment's sticker container through StickerManager's static field for
        // use by sticker code.
        StickerManager.stickerLayout = (RelativeLayout) rootView.findViewById(R.id.sticker_preety_collage);


        collageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself so the size is taken only from the first layout pass.
                collageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                measuredWidth = collageView.getMeasuredWidth();
                measuredHeight = collageView.getMeasuredHeight();
            }
        });

        return rootView;
    }
}
