/*
 * Builds a BackgroundCatalog for each type constant from the Robolectric application context. It
 * checks the number of backgrounds each type lists and that every texture item has a thumbnail. It
 * also checks that findItem returns the listed item for a known key and null for an unknown one.
 */
package com.grid.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BackgroundCatalogTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachTypeListsItsItemsAndEveryPatternShipsWithTheApp() {
        // The types and sizes arrays are paired by index, so a new type needs its expected count
        // at the same position.
        int[] types = {BackgroundCatalog.TYPE_FRESH, BackgroundCatalog.TYPE_GRADIENT, BackgroundCatalog.TYPE_PATTERN_1,
                BackgroundCatalog.TYPE_PATTERN_2, BackgroundCatalog.TYPE_PATTERN_3, BackgroundCatalog.TYPE_PATTERN_4};
        int[] sizes = {31, 30, 19, 38, 42, 43};
        for (int t = 0; t < types.length; t++) {
            BackgroundCatalog catalog = new BackgroundCatalog(context, types[t]);
            assertEquals(sizes[t], catalog.getBackgrounds().size());
            for (Background item : catalog.getBackgrounds()) {
                if (item instanceof TextureBackgroundItem) {
                    // The item's name is the assertion message, so a failure names the texture
                    // whose thumbnail is null.
                    assertNotNull(item.getName(), ((TextureBackgroundItem) item).getThumbnail());
                }
            }
        }
    }

    @Test
    public void findItemMatchesTheKeyOrNothing() {
        BackgroundCatalog patterns = new BackgroundCatalog(context, BackgroundCatalog.TYPE_PATTERN_2);
        // assertSame means "a220" must be the very first pattern-2 item, not an equal copy.
        assertSame(patterns.getBackgrounds().get(0), patterns.findItem("a220"));
        assertNull(patterns.findItem("a119"));
        assertEquals("bg_fresh30", new BackgroundCatalog(context, BackgroundCatalog.TYPE_FRESH).findItem("bg_fresh30").getName());
        // An unknown type such as 99 yields an empty list, not an exception.
        assertEquals(0, new BackgroundCatalog(context, 99).getBackgrounds().size());
    }
}
