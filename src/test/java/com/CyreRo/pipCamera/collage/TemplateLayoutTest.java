/*
 * Lays collage templates out on a 1000 by 800 page. It checks that each regular template yields
 * the expected number of slots, indexed in order, inside the frame and with no overlap. It also
 * checks that in a two-column template a new gap moves the same slot objects to new bounds.
 */
package com.CyreRo.pipCamera.collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import com.CyreRo.pipCamera.media.BitmapCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TemplateLayoutTest {

    /**
     * Builds the template for that icon resource and lays it out on a 1000 by 800 page.
     */
    private static TemplateLayout layout(int mipmap) {
        TemplateLayout page = new TemplateLayout(null, 1000, 800);
        page.setTemplate(TemplateFactory.createTemplate(mipmap));
        return page;
    }

    @Test
    public void everyRegularTemplateGivesItsSlotsInsideTheFrameWithoutOverlap() {
        // Expected slot counts in the order getRegularIcons returns them. The size assertion also
        // pins that list to 16 templates.
        int[] counts = {1, 2, 2, 3, 3, 3, 4, 4, 5, 5, 6, 3, 4, 4, 6, 4};
        List<Integer> templates = BitmapCache.getRegularIcons();
        assertEquals(counts.length, templates.size());
        RectF frame = new RectF(0, 0, 1000, 800);
        for (int t = 0; t < counts.length; t++) {
            List<ImageSlot> slots = layout(templates.get(t)).slots;
            // Failure messages name a template by its 1-based position; for example, t = 2 reports
            // "reg3".
            assertEquals("reg" + (t + 1), counts[t], slots.size());
            for (int i = 0; i < slots.size(); i++) {
                assertEquals(i, slots.get(i).index);
                // RectF.contains counts the edges as inside, so slots that reach the frame's
                // border still pass.
                assertTrue("reg" + (t + 1), frame.contains(slots.get(i).bounds));
                for (int j = i + 1; j < slots.size(); j++) {
                    // The bounds are copied first because intersect overwrites the rectangle it is
                    // called on.
                    RectF a = new RectF(slots.get(i).bounds);
                    // Only an overlap with positive width and height fails; slots that just share
                    // an edge pass.
                    assertFalse("reg" + (t + 1), a.intersect(slots.get(j).bounds) && a.width() > 0 && a.height() > 0);
                }
            }
        }
    }

    @Test
    public void columnsSplitTheUsableWidthAndANewGapMovesTheSameSlots() {
        // reg3 has two columns with the default gap of 10. The usable width is 1000 − 3 × 10 =
        // 970, so each column is 485 wide: 10..495 and 505..990.
        TemplateLayout page = layout(com.CyreRo.pipCameraPlush.R.mipmap.reg3);
        assertEquals(new RectF(10, 10, 495, 790), page.slots.get(0).bounds);
        assertEquals(new RectF(505, 10, 990, 790), page.slots.get(1).bounds);
        ImageSlot first = page.slots.get(0);
        // With a gap of 30 the usable width is 1000 − 90 = 910, giving 455 per column: 30..485 and
        // 515..970, with 30..770 vertically.
        page.setGap(30);
        page.assignBounds();
        // assignBounds rewrites the existing slots in place rather than replacing them, so
        // anything holding a slot sees the new bounds.
        assertTrue(first == page.slots.get(0));
        assertEquals(new RectF(30, 30, 485, 770), page.slots.get(0).bounds);
        assertEquals(new RectF(515, 30, 970, 770), page.slots.get(1).bounds);
    }
}
