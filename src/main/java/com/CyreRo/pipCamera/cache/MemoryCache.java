/*
 * Holds bitmaps in an access-ordered map and keeps a running byte total; each put adds the new
 * bitmap's size and evicts least recently used entries until the total is back under the limit.
 */
package com.CyreRo.pipCamera.cache;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
	private Map<String, Bitmap> cache = Collections
			.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
	private long size = 0; // current allocated size
	private long maxSize = 1000000; // max memory in bytes

	public MemoryCache() {

		// The limit is an eighth of the heap ceiling: with a 64 MB heap that is about 8 MB, room
		// for 128 entries of 128 by 128 ARGB_8888 at 65,536 bytes each.
		setMaxSize(Runtime.getRuntime().maxMemory() / 8);
	}

	private void evict() {
		if (size > maxSize) {
			Iterator<Map.Entry<String, Bitmap>> iterator = cache.entrySet()
					.iterator(); // least recently accessed item will be the
									// first one iterated
			while (iterator.hasNext()) {
				Map.Entry<String, Bitmap> entry = iterator.next();
				size -= sizeOf(entry.getValue());
				iterator.remove();
				if (size <= maxSize)
					break;
			}
			Log.i("MemoryCache", "Clean cache. New size " + cache.size());
		}
	}

	long sizeOf(Bitmap value){
		return value == null?0:value.getRowBytes()*value.getHeight();	
	}

	public Bitmap get(String id) {
		Bitmap bitmap=null;
		try {
			if (cache.containsKey(id))
				bitmap =  cache.get(id);

		} catch (NullPointerException ex) {
		}
		return bitmap;
		
	}
	
	public void clear() {
		cache.clear();
		size = 0;
	}

	public void setMaxSize(long maxSize) {
		this.maxSize = maxSize;
	}

	public void put(String id, Bitmap bitmap) {
		try {
			// A replaced entry's size is subtracted first so the total is not counted twice.
			if (cache.containsKey(id))
				size -= sizeOf(cache.get(id));
			cache.put(id, bitmap);
			size += sizeOf(bitmap);
			evict();
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

}
