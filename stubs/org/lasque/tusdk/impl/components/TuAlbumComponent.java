// Stand-in for TuSdk's album picker: with no screen to pick on, it picks the newest image file
// (by lastModified) in the device's Pictures folder and hands it over as imageSqlInfo.path and
// imageFile; when that folder holds no image it hands an empty result and an Error.
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.os.Environment;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;
import java.util.Locale;

public class TuAlbumComponent extends TuSdkComponent {
    private final Option option = new Option();

    public TuAlbumComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public Option componentOption() {
        return option;
    }

    @Override
    public TuSdkComponent showComponent() {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File newest = null;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && isImage(file.getName())
                        && (newest == null || file.lastModified() > newest.lastModified())) {
                    newest = file;
                }
            }
        }
        TuSdkResult result = new TuSdkResult();
        if (newest == null) {
            finish(result, new Error("No image in " + folder));
        } else {
            result.imageSqlInfo = new ImageSqlInfo(newest.getAbsolutePath());
            result.imageFile = newest;
            finish(result, null);
        }
        return this;
    }

    private static boolean isImage(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png") || n.endsWith(".webp")
                || n.endsWith(".gif") || n.endsWith(".bmp");
    }

    /** The component's options. */
    public static class Option {
        private final AlbumListOption albumListOption = new AlbumListOption();

        public AlbumListOption albumListOption() {
            return albumListOption;
        }
    }

    /** Options of the album list screen. */
    public static class AlbumListOption {
        private boolean disableAutoSkipToPhotoList;

        public void setDisableAutoSkipToPhotoList(boolean disable) {
            disableAutoSkipToPhotoList = disable;
        }
    }
}
