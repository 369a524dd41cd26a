package com.CyreRo.pipCamera;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

/**
 * The start command (see README): starts the app the way the launcher does - the Application from the
 * manifest, then its first MAIN/LAUNCHER activity (or the one named by -Dlaunch=<class>) - and writes a
 * picture of the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Application app = Device.setUp();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        String name = System.getProperty("launch", launchers.get(0).activityInfo.name);
        main.setClassName(app, name);
        Activity screen = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), main).setup().get();
        Device.idle();
        File shot = Device.screenshot(screen, "screen");
        assertNotNull(shot);
        System.out.println("Started " + name + "; screen written to " + shot.getAbsolutePath());
    }
}
