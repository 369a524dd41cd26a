/*
 * Loads images into views off the main thread with a two-level cache. displayImage records which
 * url each view wants, then shows a bitmap from memory or a placeholder and queues a LoadTask on a
 * five-thread pool. The task reads the file cache, downloads http urls, reads "asset" urls, or
 * decodes local paths. It caches the result in memory and posts a DisplayTask to the UI thread.
 * Each step first checks the view's recorded url, so a view recycled for another url is never
 * given a stale bitmap.
 */
package com.lanbetec.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.CyreRo.pipCameraPlush.R;
import com.lanbetec.activity.ImageSelectAcivity;
import com.lanbetec.util.AppContext;
import com.CyreRo.pipCamera.media.BitmapDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader2 {

    private MemoryCache memoryCache = new MemoryCache();

    private FileCache fileCache;

    /**
     * Weak keys let recycled or discarded views drop out of the map; each view maps to the last
     * url requested for it.
     */
    private Map<Object, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<Object, String>());

    private ExecutorService executor;

    private Context context;

    static ImageLoader2 instance;

    final int placeholderResId = R.drawable.icon;


    /**
     * Five worker threads, so at most five images are loaded at once.
     */
    private ImageLoader2(Context context) {
        this.context = context;
        fileCache = new FileCache(context);
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * Decoded within a 256 x 256 bound to keep thumbnails small.
     */
    private Bitmap decodeFile(File file) {
        return BitmapDecoder.getInstance().decodeFile(context, file, 256, 256);
    }

    /**
     * The sample size doubles while both halves stay at least 128. A 1000 x 800 asset gives scale
     * 4, decoding about 250 x 200.
     */
    private Bitmap decodeAsset(String assetName) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            InputStream in = context.getAssets().open(assetName);
            BitmapFactory.decodeStream(in, null, o);
            in.close();
            final int REQUIRED_SIZE = 128;
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                if (width_tmp / 2 < REQUIRED_SIZE || height_tmp / 2 < REQUIRED_SIZE)
                    break;
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            in = context.getAssets().open(assetName);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, o2);
            in.close();
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException.
        return null;
    }

    /**
     * The cache file is tried first for any url. If that gives null, http urls are downloaded into
     * the cache file, "asset" urls are read after the colon, and anything else is treated as a
     * local path.
     */
    private Bitmap loadBitmap(String url) {
        File f = fileCache.getFile(url);
        Bitmap b = decodeFile(f);
        if (b == null) {
            if (url.startsWith("http")) {
                try {
                    URL imageUrl = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setInstanceFollowRedirects(true);
                    // Both streams close before the connection is dropped, so the file is complete
                    // when it is decoded.
                    try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(f)) {
                        StreamUtils.copyStream(is, os);
                    } finally {
                        conn.disconnect();
                    }
                    return decodeFile(f);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // Deletes a partly written download so a later attempt does not decode it.
                    f.delete();
                    return null;
                }
            } else if (url.startsWith("asset")) {
                try {
                    // Takes the text between the first and second colon, so "asset:frames/a.png"
                    // opens "frames/a.png".
                    return decodeAsset(url.split(":")[1]);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            } else {
                try {
                    return decodeFile(new File(url));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
        }
        return b;
    }

    /**
     * Created on first call with AppContext.context, so AppContext.init must have run before this.
     */
    public static ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2(AppContext.context);
        }
        return instance;
    }

    private void queueLoad(String url, Object view) {
        ImageRequest request = new ImageRequest(url, view);
        executor.submit(new LoadTask(request));
    }

    /**
     * For a ViewSwitcher, child 0 is the placeholder and child 1 the image.
     */
    public void displayImage(String url, Object view) {
        viewUrls.put(view, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null) {
            queueLoad(url, view);
            if (view instanceof ImageView) {
                ((ImageView) view).setImageResource(placeholderResId);
            } else if (view instanceof ViewSwitcher) {
                ((ViewSwitcher) view).setDisplayedChild(0);
            }
        } else {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else if (view instanceof ViewSwitcher) {
                ((ViewSwitcher) view).setDisplayedChild(1);
                View curr = ((ViewSwitcher) view).getCurrentView();
                if (curr instanceof ImageView)
                    ((ImageView) curr).setImageBitmap(bitmap);
            }
        }
    }

    // True when the view has since been bound to another url (or none)
    boolean isViewReused(ImageRequest request) {
        String boundUrl = viewUrls.get(request.view);
        return boundUrl == null || !boundUrl.equals(request.url);
    }

    private class ImageRequest {
        public String url;
        public Object view;

        public ImageRequest(String imageUrl, Object imageView) {
            url = imageUrl;
            view = imageView;
        }
    }

    /**
     * Checks for reuse before the load, to skip needless work, and again after it, to skip a stale
     * display.
     */
    class LoadTask implements Runnable {
        ImageRequest request;

        LoadTask(ImageRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            if (isViewReused(request))
                return;

            Bitmap bitmap = loadBitmap(request.url);
            // A failed load stores null, which get returns as a miss, so the url is queued again
            // the next time it is displayed.
            memoryCache.put(request.url, bitmap);
            if (isViewReused(request))
                return;
            ((ImageSelectAcivity) AppContext.context).runOnUiThread(new DisplayTask(bitmap, request));
        }
    }

    /**
     * Runs on the UI thread and checks reuse once more, since the view may have been rebound while
     * the task waited.
     */
    class DisplayTask implements Runnable {
        Bitmap bitmap;
        private ImageRequest request;

        public DisplayTask(Bitmap bitmap, ImageRequest request) {
            this.bitmap = bitmap;
            this.request = request;
        }

        public void run() {
            if (isViewReused(request))
                return;
            if (bitmap != null) {
                if (request.view instanceof ImageView) {
                    ((ImageView) request.view).setImageBitmap(bitmap);
                } else if (request.view instanceof ViewSwitcher) {
                    ((ViewSwitcher) request.view).setDisplayedChild(1);
                    View curr = ((ViewSwitcher) request.view).getCurrentView();
                    if (curr instanceof ImageView)
                        ((ImageView) curr).setImageBitmap(bitmap);
                }
            } else {
                if (request.view instanceof ImageView)
                    ((ImageView) request.view).setImageResource(placeholderResId);
                else if (request.view instanceof ViewSwitcher) {
                    ((ViewSwitcher) request.view).setDisplayedChild(0);
                }
            }
        }
    }

    /**
     * Called by the activity on low memory; it empties both the memory cache and the cached files.
     */
    public void clearCache() {
        memoryCache.clear();
        fileCache.clear();
    }

}
