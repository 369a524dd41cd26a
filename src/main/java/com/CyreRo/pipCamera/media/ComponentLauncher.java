/*
 * Opens three TuSdk screens from an Activity: a multi-edit screen for one bitmap, an album picker
 * and a camera. Each static method builds its component or option, configures it and shows it.
 * Results reach the caller only through the delegate passed in, and no state is kept between
 * calls.
 */
package com.CyreRo.pipCamera.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.utils.hardware.CameraHelper;
import org.lasque.tusdk.impl.components.TuAlbumComponent;
import org.lasque.tusdk.impl.components.TuEditMultipleComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

public class ComponentLauncher {


    /**
     * The two save flags are set on the component's option object before showComponent, so they
     * are in place when the screen opens; the auto-remove-temp flag is set on the same object
     * afterwards.
     */
    public static void editImage(Activity activity, Bitmap inputFrame, TuSdkComponent.TuSdkComponentDelegate delegate) {
        TuEditMultipleComponent component = TuSdkGeeV1.editMultipleCommponent(activity, delegate);
        component.componentOption().editMultipleOption().setSaveToAlbum(false);
        component.componentOption().editMultipleOption().setSaveToTemp(false);

        component.setImage(inputFrame)
        .setAutoDismissWhenCompleted(true)
        .showComponent();
        component.componentOption().editMultipleOption().setAutoRemoveTemp(true);

        Log.i("TUMANAGERPIP","AFTER SHOW COMPONENT");


    }

    public static void openAlbum(Activity activity, TuSdkComponent.TuSdkComponentDelegate delegate) {
        TuAlbumComponent cpnt = TuSdkGeeV1.albumCommponent(activity,delegate);

        // With auto skip to the photo list disabled, the picker stays on the album list rather
        // than moving straight on to photos.
        cpnt.componentOption().albumListOption().setDisableAutoSkipToPhotoList(true);
        cpnt.setAutoDismissWhenCompleted(true);

        cpnt.showComponent();
    }

    /**
     * saveToAlbum decides whether captures go to the album.
     */
    public static void openCamera(Activity activity,
                                  boolean saveToAlbum,
                                  TuCameraFragment.TuCameraFragmentDelegate delegate) {
        // 检测系统是否支持照相进行提示
        if (CameraHelper.showAlertIfNotSupportCamera(activity)) {
            // When the check reports no camera support, no fragment is built and the delegate is
            // never attached.
            return;
        }

        TuCameraOption option = new TuCameraOption();
        option.setSaveToAlbum(saveToAlbum);
        option.setEnableFilters(true);
        option.setShowFilterDefault(true);
        option.setEnableFilterConfig(false);
        option.setSaveLastFilter(true);
        option.setAutoSelectGroupDefaultFilter(true);
        option.setEnableFiltersHistory(true);
        option.setEnableOnlineFilter(true);
        option.setDisplayFiltersSubtitles(true);

        // Volume keys and a long touch are enabled as extra ways to trigger a capture, and face
        // detection is switched on.
        option.setEnableCaptureWithVolumeKeys(true);
        option.setEnableLongTouchCapture(true);
        option.enableFaceDetection = true;

        // All option fields are set before fragment() builds the camera fragment from them.
        TuCameraFragment cameraFragment = option.fragment();
        cameraFragment.setDelegate(delegate);

        TuSdkHelperComponent helperComponent = new TuSdkHelperComponent(activity);
        helperComponent.presentModalNavigationActivity(cameraFragment, true);
    }


}
