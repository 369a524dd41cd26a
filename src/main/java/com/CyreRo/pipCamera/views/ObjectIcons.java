package com.CyreRo.pipCamera.views;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Static class to contain object icons for background objects. It
 * creates an icon with foreground and background asset paths for each object
 * based on the name list given in the loadIcons method.
 *
 */

public final class ObjectIcons {

    /**
     * Shared and static. Each loadIcons call appends, so calling it twice duplicates entries.
     */
    static final List<ObjectIcon> icons = new ArrayList<ObjectIcon>();
    private static List<Rect> rects = new ArrayList<Rect>();

    // a list of points to position the object icons
    private static List<Point> anchors = new ArrayList<Point>();
    static {
        // Anchors are matched to icons by position: the i-th name gets the i-th point. There are
        // 42, and a 43rd name makes anchors.get throw IndexOutOfBoundsException.
        anchors.add(new Point(96,152));
        anchors.add(new Point(78,296));
        anchors.add(new Point(0,38));
        anchors.add(new Point(48,206));
        anchors.add(new Point(232,217));
        anchors.add(new Point(247,16));
        anchors.add(new Point(104,92));
        anchors.add(new Point(33,198));
        anchors.add(new Point(180,197));
        anchors.add(new Point(86,132));
        anchors.add(new Point(192,10));
        anchors.add(new Point(85,127));
        anchors.add(new Point(54,164));
        anchors.add(new Point(99,157));
        anchors.add(new Point(156,207));
        anchors.add(new Point(111,94));
        anchors.add(new Point(127, 158));
        anchors.add(new Point(207, 120));
        anchors.add(new Point(150, 106));
        anchors.add(new Point(196, 144));
        anchors.add(new Point(159, 153));
        anchors.add(new Point(83, 166));
        anchors.add(new Point(169, 296));
        anchors.add(new Point(214, 177));
        anchors.add(new Point(23, 308));
        anchors.add(new Point(207, 21));
        anchors.add(new Point(31,45));
        anchors.add(new Point(106, 193));
        anchors.add(new Point(264, 83));
        anchors.add(new Point(50, 184));
        anchors.add(new Point(182, 182));
        anchors.add(new Point(61, 86));
        anchors.add(new Point(122, 249));
        anchors.add(new Point(156, 197));
        anchors.add(new Point(81,184));
        anchors.add(new Point(99, 59));
        anchors.add(new Point(131, 151));
        anchors.add(new Point(201, 153));
        anchors.add(new Point(126, 74));
        anchors.add(new Point(194,122));
        anchors.add(new Point(192, 175));
        anchors.add(new Point(134, 146));
    }

    /**
     * Returns the live shared list, which stays empty until loadIcons runs.
     */
    public static List<ObjectIcon> getIcons() {
        if (icons.size() > 0) {
            return icons;
        }

        return icons;
    }

    /**
     * Create an ObjectIcon for each name in the list, with its foreground and
     * background asset paths and its anchor point.
     * @param names
     */
    public static void loadIcons(String[] names, String[] backgroundNames) {

        // backgroundNames must be at least as long as names. For example, "star" and "sky" give
        // "objects/star.png" and "objects/sky_back.png".
        for (int loop = 0; loop < names.length; loop++) {
            ObjectIcon newIcon = new ObjectIcon("icon",
                    "objects/" + names[loop] + ".png",
                    "objects/" + backgroundNames[loop] + "_back.png",
                    anchors.get(loop));

            icons.add(newIcon);
        }
    }
}
