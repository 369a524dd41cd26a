// Stand-in for the TuSdk component result: the picked, captured or edited image as a media row
// (imageSqlInfo, whose path is the file), a decoded bitmap (image) and/or a file (imageFile).
package org.lasque.tusdk.core;

import android.graphics.Bitmap;

import org.lasque.tusdk.core.utils.sqllite.ImageSqlInfo;

import java.io.File;

public class TuSdkResult {
    public ImageSqlInfo imageSqlInfo;
    public Bitmap image;
    public File imageFile;
}
