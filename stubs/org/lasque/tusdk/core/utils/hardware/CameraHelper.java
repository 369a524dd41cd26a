// Stand-in for TuSdk's camera check: asks the real PackageManager whether the device has a camera
// (FEATURE_CAMERA_ANY or FEATURE_CAMERA); when it has none, shows an alert and returns true.
package org.lasque.tusdk.core.utils.hardware;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

public final class CameraHelper {
    private CameraHelper() {
    }

    public static boolean showAlertIfNotSupportCamera(Activity activity) {
        PackageManager pm = activity.getPackageManager();
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage("This device has no camera.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }
}
