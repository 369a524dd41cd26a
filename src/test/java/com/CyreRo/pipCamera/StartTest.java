/*
 * Checks the app's launch path under Robolectric: which application class runs, which launcher
 * entries the package declares and in what order, and what the menu screen shows once it is built.
 * The single test asks the package manager for launcher activities and builds the first one with
 * that same launcher intent. It then idles the device and inspects the menu's home fragment,
 * slideshow pager, button labels and banner.
 */
package com.CyreRo.pipCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.CyreRo.pipCamera.activity.PhotoGridActivity;
import com.CyreRo.pipCameraPlush.R;
import com.androidopentutorials.imageslideshow.utils.HomeFragment;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsTheMenuWithSlideshowButtonsAndBanner() {
        Application app = Device.setUp();
        assertTrue(app instanceof MyApp);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // queryIntentActivities returns this package's launcher entries; the two get calls below
        // need at least two, menu first and photo grid second.
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(PIPCameraPlusMenu.class.getName(), launchers.get(0).activityInfo.name);
        assertEquals(PhotoGridActivity.class.getName(), launchers.get(1).activityInfo.name);

        // setup() runs create, start, resume and visible, so the fragment and views exist before
        // the lookups below, and idling then runs any posted work.
        PIPCameraPlusMenu menu = Robolectric.buildActivity(PIPCameraPlusMenu.class, main).setup().get();
        Device.idle();
        assertNull(menu.getSupportActionBar());   // the layout's own title bar is the only one
        Fragment home = menu.getSupportFragmentManager().findFragmentByTag("home_fragment");
        assertTrue(home instanceof HomeFragment);
        assertEquals(R.id.content_frame_pipphotomain, home.getId());
        // The pager sits in the home fragment's own view, which exists only because the fragment
        // was attached during setup; its adapter must offer three slides.
        assertEquals(3, ((ViewPager) home.getView().findViewById(R.id.home_view_pager)).getAdapter().getCount());
        assertEquals("PIP Camera", ((TextView) menu.findViewById(R.id.classicButton)).getText().toString());
        assertEquals("Photo Collage", ((TextView) menu.findViewById(R.id.photocollageButton)).getText().toString());
        assertEquals("Photo Editor", ((TextView) menu.findViewById(R.id.photoEditorButton)).getText().toString());
        assertEquals("Photo Grid", ((TextView) menu.findViewById(R.id.photoGridButton)).getText().toString());
        assertTrue(menu.findViewById(R.id.adView_pipcpmenu) instanceof AdView);
        // isShown is true only if the banner and every ancestor are visible and attached, so a
        // hidden container would also fail here.
        assertTrue(menu.findViewById(R.id.adView_pipcpmenu).isShown());
    }
}
