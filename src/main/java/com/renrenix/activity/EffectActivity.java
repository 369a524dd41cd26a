/*
 * Runs a photo-filter screen. It reads the bitmap shared through EffectHelper, sizes a
 * GPUImageView to fit the area left free above the filter panel, and hands that view to an
 * EffectPanel. Filters are rendered off-screen on a worker thread into a new bitmap, which then
 * replaces the preview and becomes the shared bitmap. On apply, the activity sets its result and,
 * when a callback is registered, passes it a copy of the shared bitmap before finishing. Every
 * finish clears that callback.
 */
package com.renrenix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.CyreRo.pipCameraPlush.R;
import com.renrenix.util.EffectHelper;
import com.renrenix.viewpanel.EffectPanel;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;

// 效果界面
public class EffectActivity extends AppCompatActivity {

    private static final String TAG = EffectActivity.class.getSimpleName();
    private EffectPanel filterPanel;
    private GPUImageView gpuImageView;
    private ImageButton backButton, resetButton, applyButton;
    private FrameLayout contentLayout;
    /**
     * Copy of the shared bitmap taken at load time. Filtering does not replace it, and the reset
     * button redisplays it.
     */
    private Bitmap originalBitmap;


    private void loadOriginalImage() {

        // getBitmap(true, false) returns a mutable copy and leaves the shared bitmap in place, so
        // later filters still have a source. It is null when nothing has been shared.
        originalBitmap = EffectHelper.getBitmap(true, false);

        layoutImage();

        filterPanel.setOnBackStateChangeListener(new EffectPanel.OnBackStateChangeListener() {
            @Override
            public void onBackStateChanged(boolean canGoBackward) {
                // no-op
            }
        });
    }

    private void layoutImage() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The layout is posted to the UI thread, so the activity may already be finishing
                // when it runs. A null bitmap leaves the content area unsized and empty.
                if (isFinishing())
                    return;

                if (originalBitmap == null)
                    return;

                int imageViewWidth = EffectHelper.screenWidth;
                // The free height is the screen height minus 120 dp and minus a quarter of the
                // screen height. For example, on a 1080x1920 screen at density 3 this is 1920 -
                // 360 - 480 = 1080, which gives a 1080x1080 area.
                int imageViewHeight = EffectHelper.screenHeight - (int) EffectHelper.dpToPx(120) - EffectHelper.screenHeight / 4;
                int imageWidth = originalBitmap.getWidth();
                int imageHeight = originalBitmap.getHeight();

                // Images at least as wide for their height as the free area fill its width and
                // derive the height. Others fill the free height and derive the width.
                if ((imageWidth * 1.0) / imageHeight >= (imageViewWidth * 1.0) / imageViewHeight)
                    imageViewHeight = (int) ((imageHeight * 1.0) / imageWidth * imageViewWidth);
                else
                    imageViewWidth = (int) ((imageWidth * 1.0) / imageHeight * imageViewHeight);


                // In a 1080x1080 area, a 4000x3000 image gets 1080x810 and a 3000x4000 image gets
                // 810x1080. The params center that box in its RelativeLayout parent.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageViewWidth, imageViewHeight);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                contentLayout.setLayoutParams(params);
                // The same GPUImageView is added again on each pass, so the container is emptied
                // first; adding a view that already has a parent would throw.
                contentLayout.removeAllViews();
                contentLayout.addView(gpuImageView);
                gpuImageView.setImage(originalBitmap);

                filterPanel.attachImageView(EffectActivity.this, gpuImageView);
            }
        });
    }

    /**
     * Replaces the preview with a new GPUImageView that shows the bitmap, and rebinds the panel to
     * it. setBitmap(bitmap, true, true) stores a copy as the shared bitmap and recycles the
     * previous shared one, so the bitmap passed in stays the caller's. The size set by layoutImage
     * is kept.
     */
    public void showImage(Bitmap bitmap) {

        gpuImageView = new GPUImageView(this);
        contentLayout.removeAllViews();
        contentLayout.addView(gpuImageView);

        filterPanel.attachImageView(this, gpuImageView);
        gpuImageView.setImage(bitmap);
        EffectHelper.setBitmap(bitmap, true, true);
        gpuImageView.invalidate();
    }

    /**
     * A GPUImageRenderer draws the copy into a PixelBuffer of the same size on a new thread. The
     * result is read back as a new bitmap, and the renderer image and buffer are released before
     * posting back. A null filter or a missing or recycled shared bitmap does nothing.
     */
    public void applyFilter(final GPUImageFilter filter) {

        if (filter == null)
            return;

        // The filter works on a mutable ARGB_8888 copy, not on the shared bitmap itself. The copy
        // is taken here on the UI thread, where showImage recycles the shared bitmap.
        final Bitmap shared = EffectHelper.getBitmap(false, false);
        if (shared == null || shared.isRecycled())
            return;
        final Bitmap bitmap = shared.copy(Bitmap.Config.ARGB_8888, true);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                int imageWidth = bitmap.getWidth();
                int imageHeight = bitmap.getHeight();
                GPUImageRenderer renderer = new GPUImageRenderer(filter);
                renderer.setImageBitmap(bitmap, false);

                PixelBuffer buffer = new PixelBuffer(imageWidth, imageHeight);
                buffer.setRenderer(renderer);
                final Bitmap filteredImage = buffer.getBitmap();
                renderer.deleteImage();
                buffer.destroy();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The working copy is recycled only after rendering has finished.
                        if (bitmap != null && !bitmap.isRecycled())
                            bitmap.recycle();
                        showImage(filteredImage);
                    }
                });

            }
        });

        thread.start();
    }

    @Override
    public void onBackPressed() {
        // The panel gets first chance to consume back. Only when it declines does the activity
        // leave with the fade and slide-out animation.
        if (!filterPanel.handleBackPressed()) {
            overridePendingTransition(android.R.anim.fade_in, R.anim.start_bottom_out);
            finish();
        }
    }

    @Override
    public void finish() {
        // The result callback belongs to this one filter request, applied or not.
        EffectHelper.getInstance().setCallback(null);
        super.finish();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        overridePendingTransition(R.anim.start_bottom_in, R.anim.start_bottom_out);

        setContentView(R.layout.effects_activity);

        // init must run before loadOriginalImage because it fills screenWidth and screenHeight,
        // which size the preview, and the context that dpToPx reads.
        EffectHelper.init(this);

        if (getIntent().hasExtra("onlyFilters")) {
            boolean isOnlySwitchFilters = getIntent().getBooleanExtra("onlyFilters", false);


        }

        filterPanel = (EffectPanel) findViewById(R.id.panel_filter_menu);
        // Created up front because layoutImage adds this view without creating one.
        gpuImageView = new GPUImageView(this);
        contentLayout = (FrameLayout) findViewById(R.id.rel_content);

        applyButton = (ImageButton) findViewById(R.id.ib_efct_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Type 0 returns only the index, when one was passed. Any other type, including a
                // missing extra (default 1), also returns the index if present and delivers the
                // image through the callback.
                if (EffectActivity.this.getIntent().getIntExtra("type", 1) == 0) {

                    Intent intent = new Intent();
                    if (EffectActivity.this.getIntent().hasExtra("index")) {
                        intent.putExtra("index", EffectActivity.this.getIntent().getIntExtra("index", -1));
                    }

                    setResult(RESULT_OK, intent);
                } else {

                    if (EffectActivity.this.getIntent().hasExtra("index")) {
                        Intent intent = new Intent();
                        intent.putExtra("index", EffectActivity.this.getIntent().getIntExtra("index", 0));
                        setResult(RESULT_OK, intent);
                    } else {
                        setResult(RESULT_OK);
                    }

                    if (EffectHelper.getInstance().callback != null) {

                        // getBitmap(true, true) gives the callback a copy and recycles the shared
                        // bitmap, which reads as null afterwards.
                        Bitmap bitmap = EffectHelper.getBitmap(true, true);
                        EffectHelper.getInstance().callback.onBitmapReady(bitmap);

                    }
                }
                EffectActivity.this.overridePendingTransition(android.R.anim.fade_in, R.anim.start_bottom_out);
                finish();
            }
        });

        backButton = (ImageButton) findViewById(R.id.ib_efct_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        resetButton = (ImageButton) findViewById(R.id.ib_efct_reset);
        resetButton.setVisibility(View.INVISIBLE);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going through showImage makes the original the shared source again, so later
                // filters start from the unfiltered image.
                showImage(originalBitmap);
            }
        });

        if (getIntent().getData() != null) {

            EffectHelper.tintButton(applyButton, R.mipmap.ic_done);
            loadOriginalImage();
        } else {

            EffectHelper.tintButton(applyButton, R.mipmap.ic_done);
            loadOriginalImage();
        }


    }

}
