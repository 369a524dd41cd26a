// Stand-in for TuSdk's photo editor: with no editing screen it hands the image back unchanged:
// result.image is a copy of the bitmap given (a copy, as an editor's output is a new bitmap that
// callers may keep after recycling the input) or, without one, the image decoded from the given
// imageSqlInfo path; imageSqlInfo and imageFile are handed back as given. An Error when there is
// no image to edit.
package org.lasque.tusdk.impl.components;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import java.io.File;

public class TuEditMultipleComponent extends TuSdkComponent {
    private final Option option = new Option();
    private Bitmap image;
    private ImageSqlInfo imageSqlInfo;
    private File tempFile;

    public TuEditMultipleComponent(Activity activity, TuSdkComponentDelegate delegate) {
        super(activity, delegate);
    }

    public Option componentOption() {
        return option;
    }

    public TuEditMultipleComponent setImage(Bitmap bitmap) {
        image = bitmap;
        return this;
    }

    public TuEditMultipleComponent setImageSqlInfo(ImageSqlInfo info) {
        imageSqlInfo = info;
        return this;
    }

    public TuEditMultipleComponent setTempFilePath(File file) {
        tempFile = file;
        return this;
    }

    @Override
    public TuSdkComponent showComponent() {
        TuSdkResult result = new TuSdkResult();
        result.imageSqlInfo = imageSqlInfo;
        result.imageFile = tempFile;
        if (image != null && !image.isRecycled()) {
            result.image = image.copy(image.getConfig() != null ? image.getConfig() : Bitmap.Config.ARGB_8888, true);
        } else if (imageSqlInfo != null && imageSqlInfo.path != null) {
            result.image = BitmapFactory.decodeFile(imageSqlInfo.path);
        }
        finish(result, result.image == null ? new Error("No image to edit") : null);
        return this;
    }

    /** The component's options. */
    public static class Option {
        private final EditMultipleOption editMultipleOption = new EditMultipleOption();

        public EditMultipleOption editMultipleOption() {
            return editMultipleOption;
        }
    }

    /** Options of the editor: where its output would be saved (it saves nothing: the image is unchanged). */
    public static class EditMultipleOption {
        private boolean saveToAlbum;
        private boolean saveToTemp;
        private boolean autoRemoveTemp;

        public void setSaveToAlbum(boolean save) {
            saveToAlbum = save;
        }

        public void setSaveToTemp(boolean save) {
            saveToTemp = save;
        }

        public void setAutoRemoveTemp(boolean remove) {
            autoRemoveTemp = remove;
        }
    }
}
