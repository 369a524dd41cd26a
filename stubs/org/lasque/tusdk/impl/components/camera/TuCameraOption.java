// Stand-in for TuSdk's camera options: the flags the code sets; fragment() builds the camera
// screen, of which only saveToAlbum matters here (the stand-in camera has no filters or keys).
package org.lasque.tusdk.impl.components.camera;

public class TuCameraOption {
    public boolean enableFaceDetection;
    private boolean saveToAlbum;
    private boolean enableFilters;
    private boolean showFilterDefault;
    private boolean enableFilterConfig;
    private boolean saveLastFilter;
    private boolean autoSelectGroupDefaultFilter;
    private boolean enableFiltersHistory;
    private boolean enableOnlineFilter;
    private boolean displayFiltersSubtitles;
    private boolean enableCaptureWithVolumeKeys;
    private boolean enableLongTouchCapture;

    public void setSaveToAlbum(boolean value) {
        saveToAlbum = value;
    }

    public void setEnableFilters(boolean value) {
        enableFilters = value;
    }

    public void setShowFilterDefault(boolean value) {
        showFilterDefault = value;
    }

    public void setEnableFilterConfig(boolean value) {
        enableFilterConfig = value;
    }

    public void setSaveLastFilter(boolean value) {
        saveLastFilter = value;
    }

    public void setAutoSelectGroupDefaultFilter(boolean value) {
        autoSelectGroupDefaultFilter = value;
    }

    public void setEnableFiltersHistory(boolean value) {
        enableFiltersHistory = value;
    }

    public void setEnableOnlineFilter(boolean value) {
        enableOnlineFilter = value;
    }

    public void setDisplayFiltersSubtitles(boolean value) {
        displayFiltersSubtitles = value;
    }

    public void setEnableCaptureWithVolumeKeys(boolean value) {
        enableCaptureWithVolumeKeys = value;
    }

    public void setEnableLongTouchCapture(boolean value) {
        enableLongTouchCapture = value;
    }

    public TuCameraFragment fragment() {
        return new TuCameraFragment(saveToAlbum);
    }
}
