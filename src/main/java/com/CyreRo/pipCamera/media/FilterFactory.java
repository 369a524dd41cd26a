/*
 * Maps each FilterType to a newly built GPUImage filter, so no filter object is shared between
 * calls. Most types use a library filter with one fixed strength. TONE_CURVE sets its own control
 * points. NORMAL falls through to the plain pass-through filter.
 */
package com.CyreRo.pipCamera.media;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Builds the GPUImage filters that the effects screen offers, one per FilterType.
 */
public class FilterFactory {

    /** The filters in the order the effects panel lists them (com.renrenix.data.Labels follows it). */
    public enum FilterType {
        NORMAL, GRAYSCALE, SEPIA, INVERT, CONTRAST, BRIGHTNESS, SATURATION, SHARPEN, VIGNETTE, TONE_CURVE
    }

    /**
     * Returns a new instance on every call; NORMAL has no case of its own and reaches the default
     * branch, and a null type throws NullPointerException at the switch.
     */
    public static GPUImageFilter createFilter(Context context, FilterType type) {
        switch (type) {
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case SEPIA:
                return new GPUImageSepiaFilter();
            case INVERT:
                return new GPUImageColorInvertFilter();
            case CONTRAST:
                // The library treats contrast 1.0 as unchanged, so 1.5 raises contrast.
                return new GPUImageContrastFilter(1.5f);
            case BRIGHTNESS:
                // Brightness 0.0 is unchanged in the library; 0.2 lifts every channel.
                return new GPUImageBrightnessFilter(0.2f);
            case SATURATION:
                // Saturation 1.0 is unchanged, so 1.6 strengthens colours.
                return new GPUImageSaturationFilter(1.6f);
            case SHARPEN:
                return new GPUImageSharpenFilter(1.0f);
            case VIGNETTE:
                return new GPUImageVignetteFilter();
            case TONE_CURVE:
                // A gentle S curve: darker shadows, brighter highlights.
                GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
                // Points are in the 0 to 1 range, input then output: 0.25 becomes 0.18 and 0.75
                // becomes 0.82, while black (0,0) and white (1,1) stay fixed.
                curve.setRgbCompositeControlPoints(new PointF[]{
                        new PointF(0f, 0f), new PointF(0.25f, 0.18f),
                        new PointF(0.75f, 0.82f), new PointF(1f, 1f)});
                return curve;
            default:
                // NORMAL: the pass-through filter.
                return new GPUImageFilter();
        }
    }
}
