package com.renrenix.data;

/**
 * Names shown under the effects panel's filters, one per FilterFactory.FilterType, in its order.
 */
public class Labels {

    public static String[] names = {
            "Normal", "Grayscale", "Sepia", "Invert", "Contrast",
            "Brightness", "Saturation", "Sharpen", "Vignette", "Curve"
    };
}
