// Stand-in for TuSdk's helper that presents a component screen modally for an activity: here it
// presents the camera, which captures at once (see TuCameraFragment).
package org.lasque.tusdk.modules.components;

import android.app.Activity;

import org.lasque.tusdk.impl.components.camera.TuCameraFragment;

public class TuSdkHelperComponent {
    private final Activity activity;

    public TuSdkHelperComponent(Activity activity) {
        this.activity = activity;
    }

    public void presentModalNavigationActivity(TuCameraFragment fragment, boolean animated) {
        fragment.present(activity);
    }
}
