/*
 * Builds one fixed list of Background objects for a single catalog type and answers lookups over
 * it. The constructor picks a branch by the type argument and fills the list through three factory
 * methods: solid colors, two-color gradients or image patterns. List order is insertion order.
 * Solid and pattern items keep the Context for later use, while gradient colors are resolved from
 * resources during construction. After the constructor returns, the class itself never changes the
 * list; it is read by name through findItem or handed out whole through getBackgrounds.
 */
package com.grid.background;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;

import com.CyreRo.pipCameraPlush.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the list of backgrounds for the given catalog type.
 */
public class BackgroundCatalog {

    /**
     * Catalog type codes are compared with == in the constructor, and their values do not follow
     * the name suffixes: TYPE_PATTERN_4 is 2 and TYPE_PATTERN_1 is 3. Compare or store the
     * constant itself, never a number taken from its name. Any value not listed here leaves the
     * list empty.
     */
    public static int TYPE_FRESH = 0;
    public static int TYPE_GRADIENT = 1;
    public static int TYPE_PATTERN_4 = 2;
    public static int TYPE_PATTERN_1 = 3;
    public static int TYPE_PATTERN_3 = 4;

    /**
     * The highest code; the constructor pairs it with the a2 asset folder.
     */
    public static int TYPE_PATTERN_2 = 5;

    /**
     * Items in insertion order. findItem scans from the front, so if two items share a name, the
     * earlier one wins.
     */
    private final List<Background> backgrounds = new ArrayList<>();

    /**
     * Handed to solid and pattern items for their later resource access, and used directly here to
     * resolve gradient colors.
     */
    private final Context context;

    /**
     * Set once; the list contents depend only on this value and on the app resources.
     */
    private final int type;

    /**
     * Fills the list synchronously, so the full set exists as soon as construction ends. Each
     * instance builds its own list, so creating several catalogs repeats the work.
     */
    public BackgroundCatalog(Context context, int type) {
        this.context = context;
        backgrounds.clear();

        this.type = type;
        // Solid colors, 31 items in all: white and black first, then resource colors.
        if (this.type == TYPE_FRESH) {
            backgrounds.add(createSolidItem("bg_fresh0", android.R.color.white));
            // Key bg_fresh30 sits second in the list, so key numbers do not match list positions.
            // Look items up by the exact key string.
            backgrounds.add(createSolidItem("bg_fresh30", android.R.color.black));
            backgrounds.add(createSolidItem("bg_fresh1", R.color.box_bg_fresh1));
            backgrounds.add(createSolidItem("bg_fresh2", R.color.box_bg_fresh2));
            backgrounds.add(createSolidItem("bg_fresh3", R.color.box_bg_fresh3));
            backgrounds.add(createSolidItem("bg_fresh4", R.color.box_bg_fresh4));
            backgrounds.add(createSolidItem("bg_fresh5", R.color.box_bg_fresh5));
            backgrounds.add(createSolidItem("bg_fresh6", R.color.box_bg_fresh6));
            backgrounds.add(createSolidItem("bg_fresh7", R.color.box_bg_fresh7));
            backgrounds.add(createSolidItem("bg_fresh8", R.color.box_bg_fresh8));
            backgrounds.add(createSolidItem("bg_fresh9", R.color.box_bg_fresh9));
            backgrounds.add(createSolidItem("bg_fresh10", R.color.box_bg_fresh10));
            backgrounds.add(createSolidItem("bg_fresh11", R.color.box_bg_fresh11));
            backgrounds.add(createSolidItem("bg_fresh12", R.color.box_bg_fresh12));
            backgrounds.add(createSolidItem("bg_fresh13", R.color.box_bg_fresh13));
            backgrounds.add(createSolidItem("bg_fresh14", R.color.box_bg_fresh14));
            backgrounds.add(createSolidItem("bg_fresh15", R.color.box_bg_fresh15));
            backgrounds.add(createSolidItem("bg_fresh16", R.color.box_bg_fresh16));
            backgrounds.add(createSolidItem("bg_fresh17", R.color.box_bg_fresh17));
            backgrounds.add(createSolidItem("bg_fresh18", R.color.box_bg_fresh18));
            backgrounds.add(createSolidItem("bg_fresh19", R.color.box_bg_fresh19));
            backgrounds.add(createSolidItem("bg_fresh20", R.color.box_bg_fresh20));
            backgrounds.add(createSolidItem("bg_fresh21", R.color.box_bg_fresh21));
            backgrounds.add(createSolidItem("bg_fresh22", R.color.box_bg_fresh22));
            backgrounds.add(createSolidItem("bg_fresh23", R.color.box_bg_fresh23));
            backgrounds.add(createSolidItem("bg_fresh24", R.color.box_bg_fresh24));
            backgrounds.add(createSolidItem("bg_fresh25", R.color.box_bg_fresh25));

            // From here each key number is one above its resource number, so bg_fresh27 uses
            // box_bg_fresh26, and no bg_fresh26 key exists. findItem matches on the key, not the
            // resource.
            backgrounds.add(createSolidItem("bg_fresh27", R.color.box_bg_fresh26));
            backgrounds.add(createSolidItem("bg_fresh28", R.color.box_bg_fresh27));
            backgrounds.add(createSolidItem("bg_fresh29", R.color.box_bg_fresh28));

            // Key bg_fresh31 uses box_bg_fresh29 and is the last solid entry.
            backgrounds.add(createSolidItem("bg_fresh31", R.color.box_bg_fresh29));
        } else if (this.type == TYPE_GRADIENT) {
            // Gradients, 30 items named gradient1 to gradient30. Each takes two color resources,
            // an orientation and a GradientDrawable type, and both colors are resolved during
            // construction.
            backgrounds.add(createGradientItem("gradient1", R.color.com_bg_gradient_1_1, R.color.com_bg_gradient_1_2,
                    GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT));

            backgrounds.add(createGradientItem("gradient2", R.color.com_bg_gradient_2_1, R.color.com_bg_gradient_2_2,
                    GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient3", R.color.com_bg_gradient_3_1, R.color.com_bg_gradient_3_2,
                    GradientDrawable.Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT));

            backgrounds.add(createGradientItem("gradient4", R.color.com_bg_gradient_4_1, R.color.com_bg_gradient_4_2,
                    GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient5", R.color.com_bg_gradient_5_1, R.color.com_bg_gradient_5_2,
                    GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient6", R.color.com_bg_gradient_6_1, R.color.com_bg_gradient_6_2,
                    GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient7", R.color.com_bg_gradient_7_1, R.color.com_bg_gradient_7_2,
                    GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient8", R.color.com_bg_gradient_8_1, R.color.com_bg_gradient_8_2,
                    GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient9", R.color.com_bg_gradient_9_1, R.color.com_bg_gradient_9_2,
                    GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient10", R.color.com_bg_gradient_10_1, R.color.com_bg_gradient_10_2,
                    GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient11", R.color.com_bg_gradient_11_1, R.color.com_bg_gradient_11_2,
                    GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient12", R.color.com_bg_gradient_12_1, R.color.com_bg_gradient_12_2,
                    GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient13", R.color.com_bg_gradient_13_1, R.color.com_bg_gradient_13_2,
                    GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient14", R.color.com_bg_gradient_14_1, R.color.com_bg_gradient_14_2,
                    GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT));
            // gradient15 is the only radial item. GradientBackground.createDrawable swaps its two
            // colors and gives it a fixed radius.
            backgrounds.add(createGradientItem("gradient15", R.color.com_bg_gradient_15_1, R.color.com_bg_gradient_15_2,
                    GradientDrawable.Orientation.TR_BL, GradientDrawable.RADIAL_GRADIENT));
            backgrounds.add(createGradientItem("gradient16", R.color.com_bg_gradient_16_1, R.color.com_bg_gradient_16_2,
                    GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient17", R.color.com_bg_gradient_17_1, R.color.com_bg_gradient_17_2,
                    GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient18", R.color.com_bg_gradient_18_1, R.color.com_bg_gradient_18_2,
                    GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient19", R.color.com_bg_gradient_19_1, R.color.com_bg_gradient_19_2,
                    GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient20", R.color.com_bg_gradient_20_1, R.color.com_bg_gradient_20_2,
                    GradientDrawable.Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient21", R.color.com_bg_gradient_21_1, R.color.com_bg_gradient_21_2,
                    GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient22", R.color.com_bg_gradient_22_1, R.color.com_bg_gradient_22_2,
                    GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient23", R.color.com_bg_gradient_23_1, R.color.com_bg_gradient_23_2,
                    GradientDrawable.Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient24", R.color.com_bg_gradient_24_1, R.color.com_bg_gradient_24_2,
                    GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient25", R.color.com_bg_gradient_25_1, R.color.com_bg_gradient_25_2,
                    GradientDrawable.Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient26", R.color.com_bg_gradient_26_1, R.color.com_bg_gradient_26_2,
                    GradientDrawable.Orientation.TR_BL, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient27", R.color.com_bg_gradient_27_1, R.color.com_bg_gradient_27_2,
                    GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient28", R.color.com_bg_gradient_28_1, R.color.com_bg_gradient_28_2,
                    GradientDrawable.Orientation.TL_BR, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient29", R.color.com_bg_gradient_29_1, R.color.com_bg_gradient_29_2,
                    GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.LINEAR_GRADIENT));
            backgrounds.add(createGradientItem("gradient30", R.color.com_bg_gradient_30_1, R.color.com_bg_gradient_30_2,
                    GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.LINEAR_GRADIENT));
        } else if (this.type == TYPE_PATTERN_1) {
            // The pattern sets use separate number ranges. a1 covers 1 to 19, which is 19 jpg
            // files; for example, i = 7 gives key "a17" and the path
            // background/pattern/a1/pattern_7.jpg.
            for (int i = 1; i <= 19; i++) {
                // The same asset path goes to both path arguments, and every pattern item gets the
                // type value 1.
                backgrounds.add(createPatternItem("a1" + i, 1, "background/pattern/a1/pattern_" + i + ".jpg",
                        "background/pattern/a1/pattern_" + i + ".jpg"));
            }
        } else if (this.type == TYPE_PATTERN_2) {
            // a2 covers 20 to 57, which is 38 items, and is the only set loaded from png files.
            // Its keys run from a220 to a257.
            for (int i = 20; i <= 57; i++) {
                backgrounds.add(createPatternItem("a2" + i, 1, "background/pattern/a2/pattern_" + i + ".png",
                        "background/pattern/a2/pattern_" + i + ".png"));
            }
        } else if (this.type == TYPE_PATTERN_3) {
            // a3 covers 58 to 99, which is 42 jpg items, with keys a358 to a399.
            for (int i = 58; i <= 99; i++) {
                backgrounds.add(createPatternItem("a3" + i, 1, "background/pattern/a3/pattern_" + i + ".jpg",
                        "background/pattern/a3/pattern_" + i + ".jpg"));
            }
        } else if (this.type == TYPE_PATTERN_4) {
            // a4 covers 100 to 142 inclusive, which is 43 jpg items, with keys a4100 to a4142.
            for (int i = 100; i <= 142; i++) {
                backgrounds.add(createPatternItem("a4" + i, 1, "background/pattern/a4/pattern_" + i + ".jpg",
                        "background/pattern/a4/pattern_" + i + ".jpg"));
            }
        }
    }

    /**
     * Stores only the resource id; SolidBackground.getColor resolves the actual color through the
     * stored context on every call. A colorRes of 0 would make getColor return its plain color
     * field instead.
     */
    protected SolidBackground createSolidItem(String key, int colorRes) {
        SolidBackground backgroundItem = new SolidBackground();
        backgroundItem.setContext(context);
        backgroundItem.setName(key);
        backgroundItem.setColorRes(colorRes);
        return backgroundItem;
    }

    protected GradientBackground createGradientItem(String key, int color1, int color2, GradientDrawable.Orientation ori, int gradientType) {
        // Both resources are resolved against the catalog's context right away, so the item holds
        // ARGB ints and needs no Context afterwards.
        int[] color = {
                ContextCompat.getColor(context, color1),
                ContextCompat.getColor(context, color2)
        };
        GradientBackground backgroundItem = new GradientBackground();
        backgroundItem.setName(key);
        backgroundItem.setColors(color);
        backgroundItem.setOrientation(ori);
        // Every catalog gradient gets an end orientation equal to its start orientation.
        backgroundItem.setEndOrientation(ori);
        backgroundItem.setGradientType(gradientType);
        return backgroundItem;
    }

    /**
     * Scans the list in order and returns the first item whose name equals the argument. It
     * returns null when nothing matches, when the argument is null, or when the type left the list
     * empty. Each call makes at most one comparison per item, which is 43 for the largest set
     * here.
     */
    public Background findItem(String name) {
        Background result = null;
        for (int i = 0; i < backgrounds.size(); i++) {
            Background item = backgrounds.get(i);
            if (item.getName().equals(name)) {
                result = item;
                break;
            }
        }
        return result;
    }

    /**
     * Passes the context, name, type value and both paths to TextureBackgroundItem unchanged.
     */
    protected TextureBackgroundItem createPatternItem(String key, int type, String firstPath, String secondPath) {
        TextureBackgroundItem backgroundItem = new TextureBackgroundItem();
        backgroundItem.setContext(context);
        backgroundItem.setName(key);
        backgroundItem.setType(type);
        backgroundItem.setFirstPath(firstPath);
        backgroundItem.setSecondPath(secondPath);
        return backgroundItem;
    }

    /**
     * Returns the live internal list, not a copy, so any change a caller makes also affects later
     * findItem results.
     */
    public List<Background> getBackgrounds() {
        return backgrounds;
    }
}
