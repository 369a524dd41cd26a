/*
 * Chooses one flat folder for cached images, a hidden .temp folder on mounted external storage or
 * else the app cache folder, names each file by the url's hashCode and can empty the folder.
 */
package com.CyreRo.pipCamera.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DiskCache {
	private File directory;

	public DiskCache(Context context) {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			directory = new File(Environment.getExternalStorageDirectory(),
					".temp");
		} else {
			directory = context.getCacheDir();
		}
		if (!directory.exists()) {
			directory.mkdirs();
		}
	}

	public File getFile(String url) {
		return new File(directory, String.valueOf(url.hashCode()));
	}

	public void clear() {
		File[] files = directory.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}
}
