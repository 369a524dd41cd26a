/*
 * Acts as the app's home screen, with buttons for the picture-in-picture, collage, editor and grid
 * features and a home fragment in a content frame. Images are picked through photo SDK components
 * inherited from PhotoSaveActivity, and their callbacks pass the chosen file path on to the next
 * activity in the "imagepath" extra. On creation it requests storage and camera permissions, loads
 * ads, fetches remote config to decide whether to show an update prompt, and logs the
 * signing-certificate hashes. A path taken from a deep-link launch intent drives app-indexing
 * calls that start in onStart and end in onStop.
 */
package com.CyreRo.pipCamera;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CyreRo.pipCamera.activity.PIPActivity;
import com.CyreRo.pipCamera.activity.PhotoEditorActivity;
import com.CyreRo.pipCamera.activity.PrettyCollageMakerActivity;
import com.CyreRo.pipCamera.activity.PhotoSaveActivity;
import com.CyreRo.pipCameraPlush.R;
import com.androidopentutorials.imageslideshow.utils.HomeFragment;
import com.androidopentutorials.imageslideshow.utils.OpenUrlTask;
import com.lanbetec.activity.ImageSelectAcivity;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class PIPCameraPlusMenu extends PhotoSaveActivity {
    private static final String logTag = PIPCameraPlusMenu.class.getName();
    /**
     * Resolved once in onCreate from a color resource, then reused for the button text and for the
     * rate dialog's message.
     */
    int stripColor;
    HomeFragment homeFragment;
    private GoogleApiClient apiClient;
    /**
     * Holds the fragment last placed by replaceFragment or found again on restore;
     * onSaveInstanceState checks it to decide whether to record the home screen.
     */
    private Fragment currentFragment;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Last path segment of a VIEW intent's URI. It stays null when the activity was not opened by
     * such a link, and while it is null onStart and onStop skip app indexing.
     */
    private String deepLinkPath;
    private final String portfolioUrl = "http://www.studio.example/portfolio/";
    private Activity menuActivity;
    /**
     * Receives the result of the camera opened from the image source dialog; of its four
     * callbacks, only the capture callback does any work.
     */
    private TuCameraFragment.TuCameraFragmentDelegate cameraDelegate = new TuCameraFragment.TuCameraFragmentDelegate() {
        @Override
        public void onTuCameraFragmentCaptured(TuCameraFragment fragmentGroup, TuSdkResult result) {
            // The progress overlay and the camera screen are both dismissed first, whether or not
            // a saved image came back.
            fragmentGroup.hubDismissRightNow();
            fragmentGroup.dismissActivityWithAnim();

            // With no saved-image record nothing is launched.
            if(result.imageSqlInfo != null) {
                Intent i = new Intent(PIPCameraPlusMenu.this, PIPActivity.class);
                i.putExtra("imagepath", result.imageSqlInfo.path + "");
                // fromCamera is set only on this camera path; pickImageForPip starts the same
                // activity without it.
                i.putExtra("fromCamera", true);
                startActivity(i);
            }
        }

        @Override
        public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragmentGroup, TuSdkResult result) {
            return false;
        }

        @Override
        public void onComponentError(TuFragment fragmentGroup, TuSdkResult result, Error error) {

        }

        @Override
        public void onTuAlbumDemand(TuCameraFragment fragmentGroup) {

        }
    };

    private void showMenuDialog(Typeface style) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pipcamera_menudialog);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Anchors the menu dialog to the top-right corner, fits its width to its content, and
        // clears the dim flag so the screen behind keeps its full brightness.
        wlp.gravity = Gravity.TOP | Gravity.RIGHT;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.show();

        TextView like = (TextView) dialog.findViewById(R.id.menudialog_like);
        like.setTypeface(style);
        like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Builds the store listing URL from this app's package name; for example, a
                // package com.foo gives the URL ending in ?id=com.foo, which OpenUrlTask then
                // opens.
                String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                new OpenUrlTask(PIPCameraPlusMenu.this).execute(url);
            }
        });
        TextView share = (TextView) dialog.findViewById(R.id.menudialog_share);
        share.setTypeface(style);
        share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                shareApp();
            }
        });
        View share_fb = dialog.findViewById(R.id.menudialog_share_fb);
        share_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();


                // The Facebook entry only closes the dialog and shows a toast.
                Toast.makeText(getApplicationContext(), "FACEBOOK", Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Takes an image from the album. When the picked path is non-null, it opens the editor with
     * that path and shows the path in a toast.
     */
    private void pickImageForEditor() {
        openAlbum(new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                if (result.imageSqlInfo != null && result.imageSqlInfo.path != null) {
                    Intent i = new Intent(PIPCameraPlusMenu.this, PhotoEditorActivity.class);
                    i.putExtra("imagepath","" + result.imageSqlInfo.path);
                    startActivity(i);
                    showToast("Image Saved To : "+result.imageSqlInfo.path);


                }
            }
        });

    }
    private void pickImageForPip() {
        // Uses the SDK component flow instead of the album and sends the result to PIPActivity.
        openTuSdkComponent(new TuSdkComponent.TuSdkComponentDelegate() {
            @Override
            public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
                // Any error reported by the component finishes this whole menu activity, not just
                // the picker.
                if (error != null) {
                    PIPCameraPlusMenu.this.finish();
                } else {
                    // Unlike pickImageForEditor, only imageSqlInfo is checked here before its path
                    // is passed on.
                    if (result.imageSqlInfo != null) {
                        Intent i = new Intent(PIPCameraPlusMenu.this, PIPActivity.class);
                        i.putExtra("imagepath","" + result.imageSqlInfo.path);
                        startActivity(i);
                    }

                }
            }
        });

    }

    private void requestPermissionsIfNeeded() {
        // Runtime permission for Android 6.0 and above.
        if (Build.VERSION.SDK_INT < 23) return;
        requestRequiredPermissions();
    }

    private void requestRequiredPermissions() {
        // Collects only the permissions that are not yet granted. For example, if the camera is
        // granted but neither storage permission is, per ends up holding READ then WRITE, and only
        // those two are requested.
        List<String> needPermissions = new ArrayList<>();
        // Ends up true exactly when needPermissions is non-empty.
        boolean needRequest = false;

        // 需要判断的权限
        int hasReadSDcardPermission = ContextCompat.checkSelfPermission(menuActivity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int hasWriteSdcardPermission = ContextCompat.checkSelfPermission(menuActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int hasCameraPermission = ContextCompat.checkSelfPermission(menuActivity, Manifest.permission.CAMERA);

        if (hasReadSDcardPermission != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            needRequest = true;
        }

        if (hasWriteSdcardPermission != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            needRequest = true;
        }

        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            needPermissions.add(Manifest.permission.CAMERA);
            needRequest = true;
        }

        //需要申请权限.正常情况会弹授权提示框
        if (needRequest) {
            String[] per = new String[needPermissions.size()];
            needPermissions.toArray(per);

            // 权限申请
            ActivityCompat.requestPermissions(menuActivity, per, 0);
        }
    }

    /**
     * If remoteConfig is null, only a toast is shown and the update dialog never appears.
     * Otherwise cacheExpiration starts at 3600 and becomes 10 when developer mode is enabled in
     * remoteConfig's settings.
     */
    private void fetchRemoteConfig() {
        FirebaseRemoteConfigSettings configSettings;
        if (remoteConfig == null) {
            Toast.makeText(PIPCameraPlusMenu.this,
                    "Remote is Unavailable Right Now",
                    Toast.LENGTH_SHORT).show();
        } else {
            // Developer mode is switched off in the settings applied just before the fetch.
            configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setDeveloperModeEnabled(false)
                    .build();
            remoteConfig.setConfigSettings(configSettings);
            long cacheExpiration = 3600;

            if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
                cacheExpiration = 10;
            }
            // Values fetched within the last cacheExpiration seconds are served from the cache
            // instead of the network.
            remoteConfig.fetch(cacheExpiration)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                // activateFetched makes the newly fetched values the ones
                                // getBoolean returns; without it, showUpdateDialog would read the
                                // values that were active before.
                                remoteConfig.activateFetched();
                            } else {
                                Toast.makeText(PIPCameraPlusMenu.this,
                                        "Task Unsuccessful",
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }
                            // Runs after success and failure alike. After a failure, the decision
                            // uses the previously active values, or the default false if the key
                            // was never set.
                            showUpdateDialog();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    Toast.makeText(PIPCameraPlusMenu.this,
                            "" + exception.getMessage(),
                            Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }

    }

    private void showUpdateDialog() {
        // When the flag is false, nothing is shown.
        if (remoteConfig.getBoolean("isAppUpdateAvailable")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(PIPCameraPlusMenu.this);
            builder.setTitle("App Update Notification");
            builder.setMessage("Please Update the app for better experience...");
            // The dialog is not cancelable, so the user must press Update or No to close it.
            builder.setCancelable(false).setPositiveButton("Update", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    new OpenUrlTask(menuActivity).execute(url);
                }
            }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }


    /**
     * Shown on every back press. The positive button writes a support email and the neutral button
     * finishes the activity.
     */
    private void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Message !");
        builder.setCancelable(true);
        builder.setMessage("If You like app.Please support us by Rate and Review inorder to Develope free apps.");

        builder.setPositiveButton(R.string.suggest_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Fills in recipient, subject and body from resources, then lets the user pick a
                // mail app through a chooser.
                Intent Email = new Intent(Intent.ACTION_SEND);
                Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@studio.example"});
                Email.putExtra(Intent.EXTRA_SUBJECT, "" + getResources().getString(R.string.email_subject));
                Email.setType("plain/text");
                Email.putExtra(Intent.EXTRA_TEXT, "" + getResources().getString(R.string.email_msg));
                startActivity(Intent.createChooser(Email, getResources().getString(R.string.chooser_text)));
            }
        });
        // Only this button closes the activity. Since the dialog is cancelable, tapping outside it
        // or pressing back just dismisses it.
        builder.setNeutralButton(R.string.exit_text, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
        // AlertDialog builds its views inside show(), so these lookups must come after
        // alert.show().
        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        // typeface is an inherited field, the same one applied to the menu buttons in onCreate.
        textView.setTypeface(typeface);
        textView.setTextColor(stripColor);
        Button btnPositive = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        // The cast assumes the dialog lays out its buttons in a LinearLayout; centering the
        // positive button depends on that.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btnPositive.getLayoutParams();
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        btnPositive.setLayoutParams(layoutParams);
    }

    private void shareApp() {
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        String shareSub = getResources().getString(R.string.app_name);
        share.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        // For example, with package com.foo the shared text ends in details?id=com.foo, and the
        // chooser lets the user pick the target app.
        String msg = "Create Photos From Gallery and Camera... \n https://play.google.com/store/apps/details?id=";
        share.putExtra(
                Intent.EXTRA_TEXT, msg + getPackageName());
        startActivity(Intent.createChooser(
                share, "Share Application"));
    }
    protected void showImageSourceDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pipcamera_imageselectiondialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // screenWidth and screenHeight are inherited. Sizing the dialog to them, over a
        // transparent background, makes it cover the whole screen.
        dialog.getWindow().setLayout(screenWidth, screenHeight);
        dialog.show();

        // The gallery image slides in from one side and the camera image from the other.
        Animation leftSlide = AnimationUtils.loadAnimation(activity, R.anim.translate_left_side);
        Animation rightSlide = AnimationUtils.loadAnimation(activity, R.anim.translate_right_side);
        ImageView gallery_select = (ImageView) dialog.findViewById(R.id.gallery_pipcamera_imagesele);
        gallery_select.startAnimation(leftSlide);
        gallery_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                pickImageForPip();
            }
        });
        ImageView camera_select = (ImageView) dialog.findViewById(R.id.camera_pipcamera_imagesele);
        camera_select.startAnimation(rightSlide);
        camera_select.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
                // Results from the camera come back through cameraDelegate.
                openCamera(true, cameraDelegate);
            }
        });
    }

    public void replaceFragment(Fragment fragment, String tag) {
        // popBackStackImmediate returns true as long as it removed an entry, so the loop below
        // empties the whole back stack before the new fragment replaces whatever is in the frame.
        android.support.v4.app.FragmentManager fm = getSupportFragmentManager();

        while (fm.popBackStackImmediate());

            if (fragment != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.content_frame_pipphotomain, fragment, tag);

                // HomeFragment is never put on the back stack, so it stays as the base screen;
                // other fragments are put on it under their tag.
                if (!(fragment instanceof HomeFragment)) {
                    ft.addToBackStack(tag);
                }
                ft.commit();
                currentFragment = fragment;

        }
    }


    @Override
    public void onBackPressed() {
            // super is not called, so back never pops fragments or closes the activity directly;
            // leaving through back happens only via the rate dialog's exit button.
            showRateDialog();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pipcamera_plus_menu);
        // menuActivity must be set before requestPermissionsIfNeeded and the update dialog use it.
        menuActivity = this;
        remoteConfig = FirebaseRemoteConfig.getInstance();
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // Reuses onNewIntent to read a deep link from the launching intent, because the system
        // calls onNewIntent only for later intents sent to a running instance.
        onNewIntent(getIntent());
        // API 23 and up use the ContextCompat lookup; older versions read the resource color
        // directly. Both resolve the same color resource.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            stripColor = ContextCompat.getColor(activity, R.color.bottomfragmentpipactivitystripcolor);
        } else {
            stripColor = getResources().getColor(R.color.bottomfragmentpipactivitystripcolor);
        }

        ImageView menuButton = (ImageView) findViewById(R.id.menu_pipcameraplusmenu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenuDialog(typeface);
            }
        });
        TextView classicButton = (TextView) findViewById(R.id.classicButton);
        classicButton.setTypeface(typeface);
        classicButton.setTextColor(stripColor);
        classicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageSourceDialog();
            }
        });
        TextView photoCollageButton = (TextView) findViewById(R.id.photocollageButton);
        photoCollageButton.setTypeface(typeface);
        photoCollageButton.setTextColor(stripColor);
        photoCollageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PIPCameraPlusMenu.this, PrettyCollageMakerActivity.class);
                startActivity(intent);
            }
        });
        TextView photoEditorButton = (TextView) findViewById(R.id.photoEditorButton);
        photoEditorButton.setTypeface(typeface);
        photoEditorButton.setTextColor(stripColor);
        photoEditorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pickImageForEditor();
            }
        });
        TextView photoGridButton = (TextView) findViewById(R.id.photoGridButton);
        photoGridButton.setTypeface(typeface);
        photoGridButton.setTextColor(stripColor);
        photoGridButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(PIPCameraPlusMenu.this, ImageSelectAcivity.class);
                i.putExtra("type", 0);
                startActivity(i);
            }
        });
        FragmentManager fm = getSupportFragmentManager();

        // On recreation the FragmentManager has already restored its fragments, so the home
        // fragment is found by tag instead of being created again, which avoids placing a second
        // copy.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("content")) {
            }

            if (fm.findFragmentByTag("home_fragment") != null) {
                homeFragment = (HomeFragment) fm
                        .findFragmentByTag("home_fragment");
                currentFragment = homeFragment;
            }
        } else {
           // First creation only: a new home fragment is placed through replaceFragment under the
           // same tag that the restore branch looks up.
           homeFragment = new HomeFragment();
            replaceFragment(homeFragment, "home_fragment");
        }
        AdView adView = (AdView)findViewById(R.id.adView_pipcpmenu);
        loadBannerAd(adView);
        // These steps run on every onCreate, recreation included, so permissions are checked again
        // and remote config is fetched again each time.
        requestPermissionsIfNeeded();
        fetchRemoteConfig();
        loadInterstitialAd();
        // For each signing certificate, hashes its bytes with SHA, Base64-encodes the digest and
        // writes it to logcat and standard output. If the package or the algorithm cannot be
        // found, the exception is caught and startup goes on.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(
                    ""+ getPackageName(),
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures)
            {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String key = android.util.Base64.encodeToString(md.digest(), android.util.Base64.DEFAULT);
                Log.d("KeyHash:", key);
                System.out.println("HASH_KEY:"+key);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        String action = intent.getAction();
        Uri data = intent.getData();
        // Only VIEW intents that carry a URI change the path; any other intent leaves the earlier
        // value in place. For example, a URI ending in /items/42 gives "42".
        if (Intent.ACTION_VIEW.equals(action) && data != null) {
            deepLinkPath = data.getLastPathSegment();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Records the home screen under "content" before the superclass saves the rest of the
        // state.
        if (currentFragment instanceof HomeFragment) {
            outState.putString("content", "home_fragment");
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        String title = getString(R.string.app_name);
        if (deepLinkPath != null) {
            apiClient.connect();
            Action viewAction = Action.newAction("http://schema.org/ViewAction",
                    title,
                    Uri.parse(portfolioUrl).buildUpon().appendPath(deepLinkPath).build());
            AppIndex.AppIndexApi.start(apiClient, viewAction)
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            if (status.isSuccess()) {
                                Log.d(logTag, "App Indexing API: Indexed page view successfully.");
                            } else {
                                Log.e(logTag, "App Indexing API: There was an error indexing the page view."
                                        + status.toString());
                            }
                        }
                    });
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        String title = getString(R.string.app_name);
        if (deepLinkPath != null) {
            Action viewAction = Action.newAction("http://schema.org/ViewAction",
                    title,
                    Uri.parse(portfolioUrl).buildUpon().appendPath(deepLinkPath).build());
            AppIndex.AppIndexApi.end(apiClient, viewAction)
                    .setResultCallback(new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                            if (status.isSuccess()) {
                                Log.d(logTag, "App Indexing API: Indexed recipe view end successfully.");
                            } else {
                                Log.e(logTag, "App Indexing API: There was an error indexing the recipe view."
                                        + status.toString());
                            }
                        }
                    });
            // Called under the same deepLinkPath condition as apiClient.connect() in onStart, which
            // keeps the two calls paired.
            apiClient.disconnect();
        }
    }

}
