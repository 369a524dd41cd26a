// Stand-in for TuSdk's component factory: the album picker and the photo editor, for an activity
// or for the screen (TuFragment) of a component that has just finished.
package org.lasque.tusdk;

import android.app.Activity;

import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public final class TuSdkGeeV1 {
    private TuSdkGeeV1() {
    }

    public static TuAlbumComponent albumCommponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuAlbumComponent(activity, delegate);
    }

    public static TuEditMultipleComponent editMultipleCommponent(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(activity, delegate);
    }

    public static TuEditMultipleComponent editMultipleCommponent(TuFragment fragment, TuSdkComponent.TuSdkComponentDelegate delegate) {
        return new TuEditMultipleComponent(fragment.getActivity(), delegate);
    }
}
