/*
 * Shows the saved image after editing and offers ways to share it or to rate the app. The file
 * path arrives in the "savedoutputpath" extra. If the extra is missing, a toast reports it and
 * savedImageUri stays null. The four share buttons are routed through onClick to methods that pin
 * an ACTION_SEND intent to one app or open the system chooser. When no path was given, those
 * intents go out without an image stream, except in shareToWhatsapp, which then does nothing. The
 * superclass supplies typeface and the interstitial and banner ad helpers.
 */
package com.CyreRo.pipCamera.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.CyreRo.pipCameraPlush.R;
import com.androidopentutorials.imageslideshow.utils.OpenUrlTask;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.util.List;

public class ShareActivity extends PhotoSaveActivity implements
		View.OnClickListener {

	/**
	 * Holds the saved path as parsed by Uri.parse; it is null when the extra is missing.
	 */
	private Uri savedImageUri;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.shareactivity);
		TextView rateTextView = (TextView) findViewById(R.id.rate_app);
		rateTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Store page address built from this app's package name, which OpenUrlTask then
				// opens.
				String url = "https://play.google.com/store/apps/details?id="
						+ getPackageName();
				new OpenUrlTask(activity)
						.execute(url);
			}
		});
		// The extra is a path string. Each share rebuilds a file Uri from it.
		String savedPath = getIntent().getStringExtra("savedoutputpath");
		if (savedPath == null) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.savedPathErrorMessage) + "",
					Toast.LENGTH_LONG).show();
		} else {
			// The same path string is also shown as text and loaded into the preview image.
			savedImageUri = Uri.parse(savedPath);
			ImageView savedImage = (ImageView) findViewById(R.id.savedImageViewshareactivity);
			savedImage.setImageURI(savedImageUri);

			TextView path = (TextView) findViewById(R.id.savedpath_shareactivity);
			path.setText(savedPath + "");

		}

		TextView fb = (TextView) findViewById(R.id.facebookshare);
		fb.setTypeface(typeface);
		fb.setOnClickListener(this);

		TextView whatsup = (TextView) findViewById(R.id.whatsappshare);
		whatsup.setTypeface(typeface);
		whatsup.setOnClickListener(this);

		TextView instagram = (TextView) findViewById(R.id.instagram);
		instagram.setTypeface(typeface);
		instagram.setOnClickListener(this);

		TextView shareOther = (TextView) findViewById(R.id.allshare);
		shareOther.setTypeface(typeface);
		shareOther.setOnClickListener(this);

		showInterstitialAd();

	}

	/**
	 * Ads are requested on every resume, not only at creation, so coming back from a share app
	 * makes new requests.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		NativeExpressAdView nativeExpressAdView = (NativeExpressAdView) findViewById(R.id.nativeAdView);
		AdRequest newrequest = new AdRequest.Builder().build();
		nativeExpressAdView.loadAd(newrequest);

		loadBannerAd((AdView) findViewById(R.id.adView_shareactivity));
	}

	@Override
	public void onClick(View v) {
		// Clicks on any other view id fall through with no action.
		switch (v.getId()) {
		case R.id.instagram:
			shareToInstagram();
			break;
		case R.id.whatsappshare:
			shareToWhatsapp();
			break;
		case R.id.facebookshare:
			shareToFacebook();
			break;
		case R.id.allshare:
			shareToAll();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back simply ends this screen.
		finish();
	}

	/**
	 * Asks the package manager which activities accept an image/jpg send. The intent is pinned to
	 * the first one whose lowercased package name starts with com.facebook.katana. Without a
	 * match, a toast is shown and nothing is sent.
	 */
	private void shareToFacebook() {
		Intent photoShare = new Intent(Intent.ACTION_SEND);
		photoShare.setType("image/jpg");
		PackageManager pm = getPackageManager();
		List<ResolveInfo> appList = pm.queryIntentActivities(photoShare, 0);
		boolean facebookFound = false;

		for (ResolveInfo aList : appList) {
			if (aList.activityInfo.packageName.toLowerCase().startsWith(
					"com.facebook.katana")) {
				photoShare.setPackage(aList.activityInfo.packageName);
				facebookFound = true;
				break;
			}
		}
		if (!facebookFound) {
			Toast.makeText(getApplicationContext(), "Facebook not installed",
					Toast.LENGTH_LONG).show();
			return;
		}
		if (savedImageUri != null) {
			photoShare.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(savedImageUri.toString())));
		}
		startActivity(photoShare);
	}

	private void shareToInstagram() {
		if (isInstagramInstalled()) {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");
			if (savedImageUri != null) {
				share.putExtra(Intent.EXTRA_STREAM,
						Uri.fromFile(new File(savedImageUri.toString())));
			}
			share.setPackage("com.instagram.android");
			startActivity(share);
		} else {
			Toast.makeText(getApplicationContext(),
					"Instagram app not installed", Toast.LENGTH_LONG).show();
		}
	}

	private boolean isInstagramInstalled() {
		// found turns false only when getApplicationInfo throws NameNotFoundException for the
		// package.
		boolean found = true;
		try {
			PackageManager packageManager = getPackageManager();
			packageManager.getApplicationInfo("com.instagram.android", 0);
		} catch (PackageManager.NameNotFoundException e) {
			found = false;
		}

		return found;
	}

	/**
	 * Adds read permission on the file Uri. A toast is shown when no activity in the com.whatsapp
	 * package takes the send.
	 */
	private void shareToWhatsapp() {
		if (savedImageUri != null) {
			Uri uri = Uri.fromFile(new File(savedImageUri.toString()));
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.setPackage("com.whatsapp");
			share.putExtra(Intent.EXTRA_STREAM, uri);
			share.setType("image/jpeg");
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
				startActivity(share);
			} catch (ActivityNotFoundException ex) {
				Toast.makeText(
						ShareActivity.this,
						"Whatsapp have not been installed...Please install.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Sends the app name as subject, the store link as text and, when a path exists, the image.
	 * The system chooser lets the user pick the target app.
	 */
	protected void shareToAll() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpg");
		share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(
				R.string.app_name)
				+ "");
		share.putExtra(Intent.EXTRA_TEXT,
				("https://play.google.com/store/apps/details?id="
						+ getPackageName() + ""));

		if (savedImageUri != null) {
			share.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(savedImageUri.toString())));
		}
		startActivity(Intent.createChooser(share, "Share Via"));
	}
}
