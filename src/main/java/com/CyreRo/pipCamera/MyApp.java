/*
 * Sets up the process-wide application object. It enables multidex before anything else runs, then
 * in onCreate starts the ad, photo SDK, Facebook and image-loader libraries in turn. It also holds
 * two mutable settings, a template resource and a grid type, that other code reads and changes
 * through the getters and setters for the life of the process.
 */
package com.CyreRo.pipCamera;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.CyreRo.pipCamera.views.PhotoGridView;
import com.CyreRo.pipCameraPlush.R;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.lasque.tusdk.core.TuSdk;

public class MyApp extends Application {
    public static final String tag = MyApp.class.getSimpleName();
    /**
     * Assigned in onCreate, so it is null until the application object has been created.
     */
    private static MyApp instance;
    private int templateRes = R.mipmap.reg2;
    private int gridType = PhotoGridView.TYPE_FRAME_LAYOUT;

    public static void initImageLoader(Context ctx) {
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(ctx);
        // NORM_PRIORITY is 5, so loader threads run at priority 3, below normal threads such as
        // the UI thread.
        config.threadPriority(Thread.NORM_PRIORITY - 2);
        config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(2 * 1024 * 1024); // 2 MiB
        // LIFO decodes the most recently requested image first, so images asked for last, such as
        // those reached by fast scrolling, load first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }
    public int getTemplateRes() {
        return this.templateRes;
    }

    public void setTemplateRes(int resource) {
        this.templateRes = resource;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, ahead of onCreate, so classes kept in secondary dex files can
        // be loaded by the startup code that follows.
        MultiDex.install(MyApp.this);
    }

    public int getGridType() {
        return this.gridType;
    }

    public void setGridType(int gridType) {
        this.gridType = gridType;
    }

    @Override
    public void onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
        }
        super.onCreate();
        instance = this;
        MobileAds.initialize(this,
                getString(R.string.admob_appId));

        TuSdk.enableDebugLog(true);

        // 初始化SDK
        TuSdk.init(this, "YOUR_TUSDK_APP_KEY");
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);
        // ImageLoader has to be initialised with this configuration before any screen asks it to
        // display an image.
        initImageLoader(this);

    }

}
