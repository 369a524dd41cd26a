// Stand-in for TuSdk's image record: the path of an image file on the device.
package org.lasque.tusdk.core.utils.sqllite;

public class ImageSqlInfo {
    public String path;

    public ImageSqlInfo(String path) {
        this.path = path;
    }
}
