/*
 * Saves a rendered view as an image and holds helpers that other screens reach through static
 * fields. onCreate records the activity, the screen size and a typeface in statics, clears the
 * shared BitmapCache lists, and starts a network-gated download of sticker icons into the static
 * stickerDrawables array. The save path runs refreshView, then showSizeDialog to pick an output
 * width, then showSaveAsDialog to pick a file path, then a background write, then the share
 * screen. Ad, media-picker and dialog helpers are independent of that chain; isNetworkAvailable
 * works only after onCreate has set the static activity.
 */
package com.CyreRo.pipCamera.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.CyreRo.pipCamera.dialog.FileExplorerDialog;
import com.CyreRo.pipCamera.media.BitmapCache;
import com.CyreRo.pipCamera.media.BitmapDecoder;
import com.CyreRo.pipCamera.media.ComponentLauncher;
import com.CyreRo.pipCamera.media.MediaFiles;
import com.CyreRo.pipCamera.media.TypefaceCache;
import com.CyreRo.pipCamera.views.touch.CollageItemView;
import com.CyreRo.pipCameraPlush.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class PhotoSaveActivity extends AppCompatActivity {
    private static final String TAG = PhotoSaveActivity.class.getName();
    /**
     * Set in onCreate and read by the static isNetworkAvailable and by parseStickerList's error
     * toast, so both need onCreate to have run first.
     */
    public static Activity activity;
    public static Context appContext;
    public static int screenWidth;
    public static int screenHeight;
    public static Typeface typeface;
    /**
     * Filled one slot per icon as each download finishes, so until then a slot can still be null;
     * it stays null as a whole until the icon list has been parsed.
     */
    public static Drawable[] stickerDrawables;
    private String fileName;
    private Point screenSize = new Point();
    public String filePath;
    private InterstitialAd interstitialAd;

    private ProgressDialog adProgressDialog;
    /**
     * sizeOptions holds candidate output widths sorted ascending; heightOptions holds the matching
     * heights at the same index, filled only for sizes the dialog offers.
     */
    int[] sizeOptions;
    int[] heightOptions;
    final Handler delayHandler = new Handler();

    private Handler stickerHandler;
    /**
     * Converts dp to pixels using the context's display metrics, for example 16 dp at a density of
     * 2.0 gives 32. With no context it multiplies by 2, and if applyDimension throws, the input
     * comes back unchanged.
     */
    public static float dipToPixels(float dipValue, Context context) {
        Resources resources = null;
        if (null == context) {
            dipValue *= 2;
        } else {
            resources = context.getResources();
            try {
                dipValue = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, resources.getDisplayMetrics());
            } catch (Exception e) {

            }
        }
        return dipValue;
    }

    /**
     * Decodes one downloaded icon and stores it in the static array at the slot given when the
     * request was made, so results can arrive in any order.
     */
    static class StickerDrawableListener implements OnSuccessListener<byte[]> {
       int index;
       Activity activity;
       public StickerDrawableListener(Activity activity,int index) {
           this.index=index;
           this.activity=activity;
       }
        @Override
        public void onSuccess(byte[] data) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            stickerDrawables[index] = new BitmapDrawable(activity.getResources(), bitmap);
        }
    };
    /**
     * Reports a failed icon download by showing the sticker name and the exception message in a
     * long toast.
     */
    static class StickerErrorListener implements OnFailureListener {
        String stickerName;
        Context context;
        public StickerErrorListener(String stickerName,Context context) {
            this.stickerName=stickerName;
            this.context=context;
        }
        @Override
        public void onFailure(@NonNull Exception exception) {
            Toast.makeText(context, "Exception At:"+stickerName+" "+exception.getMessage(), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Downloads the icon index file into a temp file, joins its lines into one string and passes
     * it on to parseStickerList. Lines are appended without separators, so the index has to parse
     * as JSON when its lines are joined. Failures only reach the log.
     */
    private void loadStickerIcons() {
        final StorageReference mStorageRef = FirebaseStorage.getInstance().getReferenceFromUrl("gs://storage.example/stickers/stickericons/");
        StorageReference mFileRef = mStorageRef.child("stickericons.txt");
        try {
            final StringBuilder stringBuilder=new StringBuilder();
            final File tempFile=File.createTempFile("stickericon","txt");
            mFileRef.getFile(tempFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot s) {
                    try {
                        String line;
                        BufferedReader bufferedReader=new BufferedReader(new FileReader(tempFile));
                        while ((line=bufferedReader.readLine())!=null){
                            stringBuilder.append(line);
                        }
                        bufferedReader.close();
                        parseStickerList(stringBuilder.toString(),mStorageRef);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    Log.d(TAG, "BaseFragmentActivity.readFirebaseStorage Failure Exception"+exception.getMessage());
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "BaseFragmentActivity.readFirebaseStorage IOException"+e.getMessage());
        }

    }

    private void recycleBitmap(Bitmap bitmap){
       if(bitmap!=null&&!bitmap.isRecycled())
           bitmap.recycle();
    }


    /**
     * Expects a JSON object with a boolean "status", an int "total_count" and a "files" object
     * keyed "1" to "total_count". With total_count 3 it reads files["1"], files["2"] and
     * files["3"] into slots 0 to 2. A false status or a JSON error leaves iconNames null, so no
     * array is created and nothing is fetched.
     */
    private void parseStickerList(String rawJson,final StorageReference storageRef) {
        if(rawJson!=null) {
            String[] iconNames = null;
            try {
                JSONObject json = new JSONObject(rawJson);
                boolean status=json.getBoolean("status");
                if(status){
                    int totalStickerCount=json.getInt("total_count");
                    iconNames = new String[totalStickerCount];
                    JSONObject filesList=json.getJSONObject("files");
                    for(int i=0;i<totalStickerCount;i++){
                        iconNames[i]=filesList.getString(""+(i+1));

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, "JSONException:"+e.getMessage(),Toast.LENGTH_LONG).show();
            }
            if(iconNames!=null&&iconNames.length>0){
                // The array is sized before any request is sent, so every listener's index falls
                // inside it.
                stickerDrawables = new Drawable[iconNames.length];

                for(int i=0;i<iconNames.length;i++){
                    // Each icon is fetched as bytes with a 1 MB cap, and each fetch gets its own
                    // slot index and name for its listeners.
                    storageRef.child(iconNames[i]).getBytes(1024*1024).addOnSuccessListener(new StickerDrawableListener(this,i)).addOnFailureListener(new StickerErrorListener(iconNames[i],this));
                }
            }
        }
    }

    /**
     * Sorts in place by swapping any later element that is smaller into position i. The caller's
     * array is changed, and the same reference is returned.
     */
    private int[] sortAscending(int nums[]){
        for(int i = 0; i < nums.length - 1; i++) {
            for (int j = i + 1; j < nums.length; j++){
                if (nums[i] > nums[j]) {
                    int tmp = nums[i];
                    nums[i] = nums[j];
                    nums[j] = tmp;

                }
            }
        }
        return nums;
    }

    /**
     * Position chosen in the size list. It is reset to 0 each time the dialog opens, so the first
     * entry is preselected.
     */
    int selectedSizeIndex=0;

    /**
     * Builds the size choices from the view's own width plus fixed widths and keeps the view's
     * aspect ratio for each height. Because the widths are sorted and height grows with width, any
     * rejected sizes come at the end, so list position i still matches sizeOptions[i].
     */
    private void showSizeDialog(final View view){
        selectedSizeIndex=0;
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        sizeOptions=new int[]{view.getWidth(), 512, 960, 1024,1280, 1920, 2560};
        heightOptions =new int[sizeOptions.length];
        sortAscending(sizeOptions);
        final List<String> sizeStringList=new ArrayList<>();
        sizeStringList.clear();
        // Heights of 3000 or more, or at least twice the screen height, are left out of the list.
        int maxSize=screenHeight*2;

        int index=0;
        for (int size:sizeOptions){
            // Example: a 720 by 1080 view has ratio 1.5, so the sorted widths 512, 720, 960, 1024,
            // 1280, 1920 and 2560 give heights 768, 1080, 1440, 1536, 1920, 2880 and 3840. With a
            // 1920 screen height the cap is 3840, so the last size is dropped and six entries
            // remain.
            int height=(int)(size*(view.getHeight()/(view.getWidth()*1.0f)));
            if(!(height>=3000||height>=maxSize)){
                sizeStringList.add(size+" X "+height);
                heightOptions[index] = height;
            }
            // index advances for every size, even skipped ones, so heightOptions stays aligned
            // with sizeOptions.
            index++;
        }

        alertDialog.setSingleChoiceItems(sizeStringList.toArray(new String[0]), selectedSizeIndex, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int index) {
               selectedSizeIndex=index;
            }

        });
        alertDialog.setPositiveButton("Save", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                // Passes only the width. showSaveAsDialog recomputes the height from the captured
                // bitmap's ratio.
                showSaveAsDialog(view,sizeOptions[selectedSizeIndex]);
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog is shown on the UI thread, so the caller may be on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog.create().show();
            }
        });
    }
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycles cachedBitmap if it is set and not already recycled.
        recycleBitmap(cachedBitmap);
        // Ends the sticker retry that waits for a network connection.
        stickerHandler.removeCallbacksAndMessages(null);

        System.gc();
    }
    private Bitmap cachedBitmap;

    /**
     * Walks the view tree depth first and recolors every TextView leaf, including Buttons and
     * EditTexts because they extend TextView. Each leaf also gets the static typeface. Any
     * exception during the walk is printed and ends the walk.
     */
    public static void setTextColorRecursive(View root, int color) {
        try {
            if (root instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) root;
                final int childCount = viewGroup.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    setTextColorRecursive(viewGroup.getChildAt(i), color);
                }
            } else if (root instanceof TextView) {
                ((TextView) root).setTextColor(color);
                ((TextView) root).setTypeface(typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openShareScreen(String outputPath) {
        Intent intent = new Intent(this, ShareActivity.class);
        // A failed save passes a null path, which the share screen reports.
        intent.putExtra("savedoutputpath", outputPath);
        startActivity(intent);
        // Finishing here removes the save screen from the back stack once the share screen is
        // open.
        finish();
    }


    /************** Bitmap Functions ***************/
    public Bitmap loadBitmap(String bitmapPath, int reqWidth, int reqHeight) {
        Uri uri = Uri.fromFile(new File(bitmapPath));
        Bitmap bitMap = null;
        try {
            bitMap = BitmapDecoder.getInstance().decodeUri(this, uri, reqWidth, reqHeight);
        } catch (IOException e) {
            Toast.makeText(this, TAG + " getBitmap :" + e.getMessage(), Toast.LENGTH_LONG).show();
        }
        if (bitMap == null)
            return null;
        return bitMap;
    }

    /************** Fragment Functions ***************/
    public void replaceFragment(int container, Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(container, fragment);
        fragmentTransaction.commit();
    }


    /************** App Finish Method ***************/
    public void confirmExit() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Wait !");
        builder.setCancelable(true);
        builder.setMessage("Are you sure to go back? Click yes to back .")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        return;
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();
        // The message view is looked up after show(), since AlertDialog builds its content views
        // when shown.
        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        textView.setTypeface(typeface);
    }

    /*********** Delete Memory Functions ***************/
    protected void clearViewItems() {
        for (CollageItemView view : BitmapCache.collageItems) {
            if (view != null)
                view.hideControls();
        }
    }
    /**
     * Redraws the view before the size dialog reads its width and height.
     */
    protected void refreshView(View view){
        view.invalidate();
        showSizeDialog(view);

    }
    /************** Save As Function ***************/
    protected void showSaveAsDialog(final View view, final int saveWidth) {
        final String name = MediaFiles.generateFileName();
        final Dialog saveDialog = new Dialog(this);
        saveDialog.setTitle("Save As");
        saveDialog.setContentView(R.layout.save_as_dialog);
        final EditText editText = (EditText) saveDialog.findViewById(R.id.editText1);
        editText.setTypeface(typeface);
        editText.setText(MediaFiles.getAlbumPath(this) + "/" + name);
        Button addFilePath = (Button) saveDialog.findViewById(R.id.addSave_as);
        addFilePath.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                FileExplorerDialog fileExplorerDialog = new FileExplorerDialog(PhotoSaveActivity.this);
                fileExplorerDialog.show();

                fileExplorerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        // selectedPath is static on the explorer dialog, so a dismissal without a
                        // new pick keeps the path chosen last, or leaves the text untouched if it
                        // is null.
                        if (FileExplorerDialog.selectedPath != null) {
                            editText.setText(FileExplorerDialog.selectedPath + "/" + name);
                        }
                    }
                });
            }
        });
        Button saveOKBtn = (Button) saveDialog.findViewById(R.id.saveAs_Ok);
        saveOKBtn.setTypeface(typeface);
        saveOKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Bitmap tempCachedBitmap=view.getDrawingCache();

                // The height keeps the captured aspect ratio, for example a 720 by 1080 capture
                // saved at width 1280 becomes 1280 by 1920.
                final Bitmap bitmap=Bitmap.createScaledBitmap(tempCachedBitmap, saveWidth, (int) (saveWidth*(tempCachedBitmap.getHeight()/(tempCachedBitmap.getWidth()*1.0f))), true);
                view.destroyDrawingCache();
                recycleBitmap(tempCachedBitmap);
                final ProgressDialog dialog = new ProgressDialog(PhotoSaveActivity.this);
                dialog.setMessage("Please Wait...");
                // The path is read on the UI thread before the task starts, so the background step
                // never touches the EditText.
                final String fileName= editText.getText().toString();
                new AsyncTask<String, Integer, String>() {
                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        dialog.show();
                    }
                    @Override
                    protected String doInBackground(String... strings) {
                        // savedPath is whatever MediaFiles returns and is handed to
                        // openShareScreen unchanged.
                        String savedPath = MediaFiles.saveBitmap(bitmap, fileName, PhotoSaveActivity.this);

                        saveDialog.dismiss();
                        return savedPath;
                    }
                    @Override
                    protected void onPostExecute(String result) {
                        dialog.dismiss();
                        // The scaled copy is recycled only after the write has returned, because
                        // doInBackground still reads it until then.
                        if(bitmap!=null)
                            bitmap.recycle();
                        openShareScreen(result);
                    }
                }.execute("");
            }
        });
        Button saveCancleBtn = (Button) saveDialog.findViewById(R.id.saveAs_Cancle);
        saveCancleBtn.setTypeface(typeface);
        saveCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.cancel();
            }
        });
        saveDialog.show();
    }

    /************** Ads Functions ***************/
    public void loadBannerAd(AdView admobAdView) {
        final AdRequest adRequest = new AdRequest.Builder().build();
        admobAdView.loadAd(adRequest);
    }

    public void showToast(String msg) {
        // Prefixing with an empty string turns a null message into the text "null" instead of
        // failing.
        Toast.makeText(this, "" + msg, Toast.LENGTH_LONG).show();
    }


    /************** Media Functions ***************/
    protected void openTuSdkComponent(TuSdkComponent.TuSdkComponentDelegate delegate) {
        ComponentLauncher.openAlbum(activity, delegate);
    }

    protected void openCamera(boolean saveToAlbum, TuCameraFragment.TuCameraFragmentDelegate delegate) {
        ComponentLauncher.openCamera(this, saveToAlbum, delegate);
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * deletes only the first match by its content URI. If no row matches, nothing is deleted; the
     * cursor is closed either way.
     */
    protected void deleteMediaFile(String filePath) {
        File file = new File(filePath);
        String[] projection = new String[]{MediaStore.MediaColumns._ID};
        String selection = MediaStore.MediaColumns.DATA + " = ?";
        String[] selectionArgs = new String[]{file.getAbsolutePath()};
        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver contentResolver = this.getContentResolver();
        Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);
        if (c.moveToFirst()) {
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
        }
        c.close();
    }

    /**
     * Chains two components: the album picker runs first, and its chosen image, SQL info and temp
     * file are passed to the multi-edit component, which reports to the caller's delegate. A null
     * result or any error ends the chain without telling the caller.
     */
    protected void openAlbum(final TuSdkComponent.TuSdkComponentDelegate delegate) {
        TuSdkGeeV1.albumCommponent(this, new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult tuSdkResult, Error error, TuFragment tuFragment) {
                if (tuSdkResult == null || error != null)
                    return;
                TuSdkGeeV1.editMultipleCommponent(tuFragment, delegate).setImage(tuSdkResult.image).setImageSqlInfo(tuSdkResult.imageSqlInfo).setTempFilePath(tuSdkResult.imageFile).setAutoDismissWhenCompleted(true).showComponent();
            }
        }).showComponent();
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }
    /**
     * Sets the statics before anything else reads them, then fills screenWidth and screenHeight,
     * which the size dialog uses for its height cap.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        appContext = activity;
        fileName = MediaFiles.generateFileName();
        filePath = MediaFiles.getAlbumPath(this) + "/" + fileName;
        adProgressDialog = new ProgressDialog(this);
        adProgressDialog.setMessage("Ad showing");
        adProgressDialog.setCancelable(false);
        typeface = TypefaceCache.loadTypeface(this, "fonts/OpenSans-Light.ttf");

        // These shared lists are cleared on every create, so items from an earlier screen do not
        // carry over.
        BitmapCache.bitmaps.clear();
        BitmapCache.bitmapPaths.clear();
        BitmapCache.collageItems.clear();
        Display display = getWindowManager().getDefaultDisplay();
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // Below API 13 Display.getSize is unavailable, so the older width and height getters are
        // used instead.
        if (currentapiVersion < 13) {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
            screenSize.x = screenWidth;
            screenSize.y = screenHeight;
        } else {
            display.getSize(screenSize);
            screenWidth = screenSize.x;
            screenHeight = screenSize.y;
        }

        stickerHandler = new Handler();
        // Icons are fetched only while the static array is still null. Once a parse has created
        // it, later creates in the same process skip the download.
        if (stickerDrawables == null) {
            // Retries every 5 seconds until a network connection is available
            stickerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isNetworkAvailable()) {
                        loadStickerIcons();
                    } else {
                        stickerHandler.postDelayed(this, 5000);
                    }
                }
            }, 0);
        }
    }

    /**
     * Each call loads a new interstitial. Once loaded, it shows a non-cancelable progress dialog
     * for one second and then shows the ad. If the progress dialog cannot be shown, the ad is
     * shown at once.
     */
    public void showInterstitialAd(){
        final InterstitialAd mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitialId));
        AdRequest adInterstitialRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adInterstitialRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    adProgressDialog.show();
                } catch (Exception e) {
                    mInterstitialAd.show();
                    return;
                }
                try {
                    delayHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The delayed runnable is posted to a Handler built on the main
                            // thread, and runOnUiThread runs it directly when already on that
                            // thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adProgressDialog.dismiss();
                                    mInterstitialAd.show();
                                }
                            });
                        }
                    }, 1000);
                } catch (Exception e) {

                }
            }
        });
    }
    /**
     * Starts loading an interstitial into the interstitialAd field without showing it. Each call
     * replaces the previous instance.
     */
    public void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitialId));
        AdRequest adInterstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adInterstitialRequest);

    }
}
