package com.grid.stickers;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * Holds the one sticker layer of the screen in use and the downloaded sticker index.
 */
public class StickerManager {

    /** Set by the screen that shows stickers; it lies inside the view that screen saves. */
    public static RelativeLayout stickerLayout;
    /** The raw sticker index (stickers/stickers.txt), kept once downloaded. */
    public static String indexJson;

    /** Deselects the placed stickers: they stay where they are, without handles. */
    public static void reset() {
        hideHandles();
    }

    /** Readies the placed stickers for saving: no handles in the picture. */
    public static void prepareForSave() {
        hideHandles();
    }

    private static void hideHandles() {
        if (stickerLayout == null)
            return;
        for (int i = 0; i < stickerLayout.getChildCount(); i++) {
            View child = stickerLayout.getChildAt(i);
            if (child instanceof StickerView)
                ((StickerView) child).hideControls();
        }
    }
}
