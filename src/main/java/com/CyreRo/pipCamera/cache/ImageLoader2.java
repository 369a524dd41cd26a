/*
 * display records which url each view now wants, shows a memory-cached bitmap at once or else a
 * placeholder, and queues a LoadTask on the pool. The task decodes through loadBitmap, caches the
 * result and posts a DisplayTask to the UI thread of the view's Activity. imageViews is the shared
 * state that lets each stage drop work for a view that has since been given another url. The
 * singleton takes PhotoSaveActivity.appContext, which must be set before the first getInstance
 * call.
 */
package com.CyreRo.pipCamera.cache;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.CyreRo.pipCamera.activity.PhotoSaveActivity;
import com.CyreRo.pipCamera.media.BitmapDecoder;
import com.CyreRo.pipCamera.media.FilterFactory;
import com.CyreRo.pipCamera.media.FilterFactory.FilterType;
import com.CyreRo.pipCameraPlush.R;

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

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRenderer;
import jp.co.cyberagent.android.gpuimage.PixelBuffer;

/**
 * Singleton that loads bitmaps for views on five worker threads. The order is memory cache, then
 * disk cache or source url. If no bitmap results and there is a sourceBitmap, the url is taken as
 * a FilterType name and that filter is rendered over sourceBitmap; without one the placeholder stays.
 */
public class ImageLoader2 {

    /**
     * Worker-thread half of a load; it checks staleness before decoding, so a view rebound while
     * queued costs no I/O.
     */
    class LoadTask implements Runnable {
        Request request;

        LoadTask(Request request){
            this.request = request;
        }

        @Override
        public void run() {
            if (isStale(request))
                return;
            Bitmap bmp = loadBitmap(request.url);
            if(bmp==null && sourceBitmap!=null){
            	// valueOf throws IllegalArgumentException when the url is not a FilterType
            	// constant name, which ends this task without any display.
            	FilterType filterType = FilterType.valueOf(request.url);
                GPUImageFilter filter = FilterFactory.createFilter(PhotoSaveActivity.appContext, filterType);
        		GPUImageRenderer renderer = new GPUImageRenderer(filter);
        		// The filter renders onto a mutable ARGB_8888 copy, leaving sourceBitmap
        		// untouched; the copy is recycled once the result has been read.
        		Bitmap sourceBitmapCopy = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        		renderer.setImageBitmap(sourceBitmapCopy, true);
        		PixelBuffer buffer = new PixelBuffer(sourceBitmapCopy.getWidth(), sourceBitmapCopy.getHeight());
        		buffer.setRenderer(renderer);

        		// getBitmap draws the filtered image offscreen at the copy's size; the renderer
        		// image and the pixel buffer are released right after.
        		bmp =buffer.getBitmap();
        		renderer.deleteImage();
        		buffer.destroy();
        		recycle(sourceBitmapCopy);
            }
            // A null result is cached too; MemoryCache.get then returns null, so a later display
            // treats the url as a miss and queues it again.
            memoryCache.put(request.url, bmp);
            // Checked again after the slow work, since display may have rebound the view in the
            // meantime.
            if (isStale(request))
                return;
            // Display bitmap in UI thread
            Activity activity = (Activity) request.view.getContext();
            activity.runOnUiThread(new DisplayTask(bmp, request));
        }
    }
    
    
    
    private Context context;

    private MemoryCache memoryCache = new MemoryCache();
    private DiskCache diskCache;
    /**
     * Weak keys let views that are gone drop out; each view holds only its latest url, which
     * isStale compares against.
     */
    private Map<View, String> imageViews = Collections.synchronizedMap(new WeakHashMap<View, String>());
    private ExecutorService executor;
    final int placeholderResId = R.drawable.icon;
    static ImageLoader2 instance;
    private Bitmap sourceBitmap;

    private ImageLoader2(Context context) {
        this.context = context;
        diskCache = new DiskCache(context);
        // At most five loads run at once; further requests wait in the pool's queue.
        executor = Executors.newFixedThreadPool(5);
    }
    
   
    
    /**
     * Passes 128 by 128 to BitmapDecoder as the target size, so thumbnails stay small in memory.
     */
    private Bitmap decodeFile(File f) {  
    	return BitmapDecoder.getInstance().decodeFile(context, f, 128, 128);
    }
    
    /**
     * Tries the hash-named disk cache file first, then picks a source by url prefix: http
     * downloads into that file, asset reads from the APK assets, and anything else is a local
     * path. Every failure yields null.
     */
    private Bitmap loadBitmap(String url) {
        File f = diskCache.getFile(url);
        Bitmap bitmap = decodeFile(f);
        if (bitmap != null) {
            return bitmap;
        }

        if(url.startsWith("http")){
	        try {
	            // Download tasks
	            URL imageUrl = new URL(url);
	            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
	            conn.setConnectTimeout(30000);
	            conn.setReadTimeout(30000);
	            conn.setInstanceFollowRedirects(true);
	            try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(f)) {
	                StreamCopier.copy(is, os);
	            } finally {
	                conn.disconnect();
	            }
	            bitmap = decodeFile(f);
	        } catch (Exception e) {
	            e.printStackTrace();
	            // Removes a partly written file so a later call does not find a broken cache
	            // entry.
	            f.delete();
	            bitmap = null;
	        }
        }else if(url.startsWith("asset")){
        	try{
        		// The text after the first colon is the asset path; for example,
        		// asset:frames/a.png gives frames/a.png.
        		bitmap = decodeAsset(url.split(":")[1]);
        	}catch(Exception e){
        		e.printStackTrace();
	            bitmap = null;
        	}
        }else {
        	try{
        		bitmap = decodeFile(new File(url)); 
        	}catch(Exception e){
        		e.printStackTrace();
	            bitmap = null;
        	}
        }
        return bitmap;
    }

    public static  ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2(PhotoSaveActivity.appContext);
        }
        return instance;
    }
    private void recycle(Bitmap bitmap) {
		if(bitmap!=null && !bitmap.isRecycled()){
			bitmap.recycle();
		}
	}
	/**
	 * Picks a power-of-two sample size that halves both sides while each half stays at least 64.
	 * For a 1024 by 768 asset the loop stops at 128 by 96, giving a sample size of 8.
	 */
	private Bitmap decodeAsset(String assetPath){
    	int sampleSize = 1;
        Bitmap bitmap = null;
        try {
        	BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
    		bitmapOptions.inJustDecodeBounds = true;
    		InputStream in = context.getAssets().open(assetPath);
    		BitmapFactory.decodeStream(in, null, bitmapOptions);
    		in.close();
			int width = bitmapOptions.outWidth;
			int height = bitmapOptions.outHeight;
    		
    		while (width/ 2 >= 64 &&height/ 2 >= 64) {
    			width /= 2;
    			height /=2;
    			sampleSize *= 2;
    		}
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
			in = context.getAssets().open(assetPath);
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
        } catch (IOException e) {
        	e.printStackTrace();
        }  
        return bitmap;
    }
    
    private class Request {
        public String url;
        public View view;

        public Request(String url, View view) {
            this.url = url;
            this.view = view;
        }
    }
    
    
    
    private void submit(String url, View imageView) {
        executor.submit(new LoadTask(new Request(url,imageView)));

    }

    public void display(String url, View imageView) {
        // Recorded before anything else, so any task still running for an older url on this view
        // sees itself as stale.
        imageViews.put(imageView, url);
        Bitmap bitmap = memoryCache.get(url);

        if (bitmap == null) {
            submit(url, imageView);
            // A ViewSwitcher shows child 0 while loading and child 1 once a bitmap exists.
            if (imageView instanceof ImageView) {
                ((ImageView) imageView).setImageResource(placeholderResId);
            } else if(imageView instanceof ViewSwitcher) {
                ((ViewSwitcher)imageView).setDisplayedChild(0);
            }

            return;
        }
        
       
       
        // On a cache hit the bitmap is set directly on the calling thread, which is expected to be
        // the UI thread.
        if (imageView instanceof ImageView) {   
            ((ImageView) imageView).setImageBitmap(bitmap);
        } else if(imageView instanceof ViewSwitcher) {
            ((ViewSwitcher)imageView).setDisplayedChild(1);
            View view = ((ViewSwitcher)imageView).getCurrentView();
            if(view instanceof ImageView){
                ((ImageView)view).setImageBitmap(bitmap);
            }
        }
    }
    
    


    boolean isStale(Request request) {
        String url = imageViews.get(request.view);
        if (url == null || !url.equals(request.url))
            return true;
        return false;
    }

    
    
    /**
     * Runs on the UI thread and repeats the staleness check, because the view may have been
     * rebound between posting and running.
     */
    class DisplayTask implements Runnable {
        Bitmap bitmap;
        Request request;

        public DisplayTask(Bitmap bitmap, Request request){
            super();
            this.bitmap = bitmap;
            this.request = request;
        }

        @Override
        public void run() {
            if (isStale(request)) {
                return;
            }
            if (bitmap != null) {
                if (request.view instanceof ImageView) {
                    ((ImageView) request.view).setImageBitmap(bitmap);
                } else if(request.view instanceof ViewSwitcher) {
                    ((ViewSwitcher)request.view).setDisplayedChild(1);
                    View view = ((ViewSwitcher)request.view).getCurrentView();
                    if(view instanceof ImageView){
                        ((ImageView)view).setImageBitmap(bitmap);
                    }
                }

            } else {
                if (request.view instanceof ImageView) {
                    ((ImageView) request.view).setImageResource(placeholderResId);
                } else if(request.view instanceof ViewSwitcher) {
                    ((ViewSwitcher)request.view).setDisplayedChild(0);
                }
            }
        }
    }

    public void clearCache() {
        memoryCache.clear();
        diskCache.clear();
        recycle(sourceBitmap);
    }

    


    
}
