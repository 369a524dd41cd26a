package com.renrenix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.CyreRo.pipCamera.Device;
import com.CyreRo.pipCamera.media.FilterFactory;
import com.CyreRo.pipCameraPlush.R;
import com.renrenix.data.Labels;
import com.renrenix.util.EffectHelper;
import com.renrenix.viewpanel.item.ItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/** The effects screen's filter strip, Apply and back, and the result each caller gets. */
@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    /** The screen, recording the filter its strip hands to applyFilter: applyFilter itself renders
     *  with OpenGL (PixelBuffer), which cannot run under Robolectric. */
    public static class Recording extends EffectActivity {
        final List<GPUImageFilter> applied = new ArrayList<>();

        @Override
        public void applyFilter(GPUImageFilter filter) {
            applied.add(filter);
        }
    }

    private final List<Bitmap> received = new ArrayList<>();

    @Before
    public void setUp() {
        Device.setUp();
        EffectHelper.getInstance().setCallback(null);
    }

    /** Opened as PIP opens it: the picture fills rel_content at its own aspect and the strip lists every
     *  filter by thumbnail and name; tapping one highlights it and applies that filter. */
    @Test
    public void stripListsTheFiltersAndATapAppliesThatFilter() {
        EffectHelper.setBitmap(picture(300, 200, Color.BLUE), true, true);
        Recording effects = Robolectric.buildActivity(Recording.class, new Intent()).setup().get();
        Device.idle();
        ViewGroup content = effects.findViewById(R.id.rel_content);
        assertEquals(320, content.getWidth());
        assertEquals(213, content.getHeight());
        assertTrue(content.getChildAt(0) instanceof GPUImageView);

        ViewGroup strip = effects.findViewById(R.id.ln_pn_filter_con);
        assertEquals(FilterFactory.FilterType.values().length, strip.getChildCount());
        ItemView sepia = null;
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup item = (ViewGroup) strip.getChildAt(i);
            Bitmap thumb = ((BitmapDrawable) ((ImageView) item.getChildAt(0)).getDrawable()).getBitmap();
            assertEquals(Color.BLUE, thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2));
            String name = ((TextView) item.getChildAt(1)).getText().toString();
            assertEquals(Labels.names[i], name);
            if (name.equals("Sepia")) sepia = (ItemView) item;
        }
        sepia.performClick();
        assertTrue(sepia.isSelected());
        assertFalse(strip.getChildAt(0).isSelected());
        assertEquals(1, effects.applied.size());
        assertTrue(effects.applied.get(0) instanceof GPUImageSepiaFilter);
    }

    /** A square picture, on a screen whose free area is wider than high (320 by 470 px less 120dp less a quarter:
     *  233), fills that height, not the width. */
    @Test
    public void aSquarePictureFitsTheFreeArea() {
        EffectHelper.setBitmap(picture(40, 40, Color.BLUE), true, true);
        EffectActivity effects = Robolectric.buildActivity(EffectActivity.class, new Intent()).setup().get();
        Device.idle();
        View content = effects.findViewById(R.id.rel_content);
        assertEquals(233, content.getHeight());
        assertEquals(233, content.getWidth());
    }

    // The three result paths. The rendered picture is handed to showImage, as applyFilter's render thread does.

    /** A collage cell ("type" 0, "index"): OK with that index; the picture stays in EffectHelper. */
    @Test
    public void applyForACollageCellReturnsItsIndexAndLeavesThePicture() {
        Intent request = new Intent().putExtra("index", 2).putExtra("type", 0);
        ShadowActivity result = apply(request, picture(40, 40, Color.BLUE), picture(40, 40, Color.RED));
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals(2, result.getResultIntent().getIntExtra("index", -1));
        assertEquals(Color.RED, EffectHelper.getBitmap(true, true).getPixel(20, 20));
    }

    /** A collage layer (callback set, "onlyFilters"): the callback gets the picture, once. */
    @Test
    public void applyForALayerHandsThePictureToItsCallback() {
        EffectHelper.getInstance().setCallback(received::add);
        ShadowActivity result = apply(new Intent().putExtra("onlyFilters", true),
                picture(40, 40, Color.BLUE), picture(40, 40, Color.RED));
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals(1, received.size());
        assertEquals(Color.RED, received.get(0).getPixel(20, 20));
    }

    /** PIP or the collage background (no extras, no callback): OK; the caller takes the picture from EffectHelper,
     *  once. */
    @Test
    public void applyWithoutCallbackLeavesThePictureForTheCaller() {
        ShadowActivity result = apply(new Intent(), picture(40, 40, Color.BLUE), picture(40, 40, Color.RED));
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertNull(result.getResultIntent());
        assertEquals(Color.RED, EffectHelper.getBitmap(true, true).getPixel(20, 20));
        assertNull(EffectHelper.getBitmap(true, true));     // taken once; no recycled picture is left to copy
    }

    /** The back button and the system Back (the strip has nothing of its own to close) cancel: the caller's
     *  callback gets nothing. */
    @Test
    public void backButtonAndSystemBackCancel() {
        for (boolean button : new boolean[] {true, false}) {
            EffectHelper.getInstance().setCallback(received::add);
            EffectHelper.setBitmap(picture(40, 40, Color.BLUE), true, true);
            EffectActivity effects = Robolectric.buildActivity(EffectActivity.class, new Intent()).setup().get();
            Device.idle();
            effects.showImage(picture(40, 40, Color.RED));
            if (button) effects.findViewById(R.id.ib_efct_back).performClick();
            else effects.onBackPressed();
            assertTrue(effects.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(effects).getResultCode());
            assertTrue(received.isEmpty());
        }
    }

    /** A layer's callback belongs to its own request: after that screen is cancelled or applied, a later
     *  unrelated Apply does not reach the layer, and its caller can still take the picture. */
    @Test
    public void aLayersCallbackDoesNotReceiveALaterUnrelatedResult() {
        for (boolean cancel : new boolean[] {true, false}) {
            received.clear();
            EffectHelper.getInstance().setCallback(received::add);
            EffectHelper.setBitmap(picture(40, 40, Color.BLUE), true, true);
            EffectActivity layer = Robolectric.buildActivity(EffectActivity.class,
                    new Intent().putExtra("onlyFilters", true)).setup().get();
            Device.idle();
            layer.findViewById(cancel ? R.id.ib_efct_back : R.id.ib_efct_apply).performClick();
            int before = received.size();

            apply(new Intent(), picture(40, 40, Color.GREEN), picture(40, 40, Color.RED));
            assertEquals(before, received.size());
            assertEquals(Color.RED, EffectHelper.getBitmap(true, true).getPixel(20, 20));
        }
    }

    /** Opens the screen for the request with the caller's picture, shows the rendered one, presses Apply. */
    private static ShadowActivity apply(Intent request, Bitmap picture, Bitmap rendered) {
        EffectHelper.setBitmap(picture, true, true);
        EffectActivity effects = Robolectric.buildActivity(EffectActivity.class, request).setup().get();
        Device.idle();
        effects.showImage(rendered);
        effects.findViewById(R.id.ib_efct_apply).performClick();
        assertTrue(effects.isFinishing());
        return shadowOf(effects);
    }

    private static Bitmap picture(int width, int height, int color) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }
}
