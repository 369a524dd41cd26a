/*
 * Runs the free-form collage screen: a header, a menu bar, a collage content fragment and a banner
 * ad, plus a gallery/camera picker and a text dialog. Pictures from the album component, the
 * camera, stickers, rendered text and background choices all end up in collageFragment, either as
 * a new bitmap layer or as the background. For picker results, addingPhoto chooses between the
 * two. addPhotoClick sets it true, and the text, sticker and background buttons set it false. Side
 * panels are added over the content with the tag "flViewFragment". onBackPressed finds that tagged
 * panel, removes it and shows both toolbars again.
 */
package com.CyreRo.pipCamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.CyreRo.pipCamera.dialog.GalleryCameraDialog;
import com.CyreRo.pipCamera.dialog.TextDialog;
import com.CyreRo.pipCamera.fragments.BackgroundFragment;
import com.CyreRo.pipCamera.fragments.BaseFragment;
import com.CyreRo.pipCamera.fragments.CollageMenuFragment;
import com.CyreRo.pipCamera.fragments.ContentCollageFragment;
import com.CyreRo.pipCamera.fragments.HeaderFragment;
import com.CyreRo.pipCamera.fragments.SlideHomeFragment;
import com.CyreRo.pipCamera.media.BitmapCache;
import com.CyreRo.pipCameraPlush.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.grid.util.ViewStyles;
import com.grid.stickers.StickerFragment;
import com.grid.stickers.StickerManager;
import com.grid.stickers.TextFragment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

import yuku.ambilwarna.AmbilWarnaDialog;

public class PrettyCollageMakerActivity extends PhotoSaveActivity implements
		GalleryCameraDialog.GalleryCameraListener,
		TextDialog.BitmapCallback, BackgroundFragment.BackgroundFragmentListener,
		CollageMenuFragment.CollageMenuListener, HeaderFragment.SaveIconListener,
		SlideHomeFragment.StickerSelectListener {

	private ContentCollageFragment collageFragment;
	private GalleryCameraDialog pickerDialog;
	private TextDialog textDialog;
	/**
	 * Read by both picker delegates when a result arrives: true makes the picture a new layer,
	 * false makes it the background. It must be set before the picker opens.
	 */
	private boolean addingPhoto = false;
	public static boolean fragmentVisible = false;

	/**
	 * Used by onGallery and by background position 0. Images are loaded with a 640 by 640 request
	 * through loadBitmap. Results without imageSqlInfo are ignored.
	 */
	private TuSdkComponent.TuSdkComponentDelegate photoDelegate = new TuSdkComponent.TuSdkComponentDelegate() {

		@Override
		public void onComponentFinished(TuSdkResult result, Error error,
				TuFragment lastFragment) {

			if (result.imageSqlInfo != null) {
				int width = 640, height = 640;
				String path = result.imageSqlInfo.path + "";
				Bitmap image = loadBitmap(path, width, height);
				if (addingPhoto) {
					collageFragment.addBitmapLayer(image);
				} else {
					collageFragment.setBackgroundBitmap(image);
				}
			}
		}
	};

	/**
	 * Handles camera captures the same way as photoDelegate. It then passes the capture file to
	 * deleteMediaFile once the bitmap is loaded.
	 */
	private TuCameraFragment.TuCameraFragmentDelegate cameraDelegate = new TuCameraFragment.TuCameraFragmentDelegate() {

		@Override
		public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment,
				TuSdkResult result) {
			return false;
		}

		@Override
		public void onTuCameraFragmentCaptured(TuCameraFragment fragment,
				TuSdkResult result) {

			// The hub and camera screen are dismissed before the collage is changed.
			fragment.hubDismissRightNow();
			fragment.dismissActivityWithAnim();

			if (result.imageSqlInfo != null) {
				// 显示处理好的图片
				int width = 640, height = 640;
				String path = result.imageSqlInfo.path + "";
				Bitmap image = loadBitmap(path, width, height);

				if (addingPhoto) {
					collageFragment.addBitmapLayer(image);
				} else {
					collageFragment.setBackgroundBitmap(image);
				}
				deleteMediaFile(result.imageSqlInfo.path);
			}
		}

		@Override
		public void onComponentError(TuFragment fragment, TuSdkResult result,
				Error error) {
			// 组件出错
		}

		@Override
		public void onTuAlbumDemand(TuCameraFragment fragment) {
		}
	};

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.prettycollagemakeractivity);
		// The shared BitmapCache is cleared and ViewStyles is initialised with this activity
		// before any fragment is attached.
		BitmapCache.bitmaps.clear();
		ViewStyles.init(this);

		FrameLayout headerContainer = (FrameLayout) findViewById(R.id.header_photocollageactivity);
		HeaderFragment headerFragment = new HeaderFragment();
		Bundle b = new Bundle();
		b.putString("fragmentname", getString(R.string.prettycollgaemaker)
				+ "");
		headerFragment.setArguments(b);
		replaceFragment(headerContainer.getId(), headerFragment);

		FrameLayout buttonContainer = (FrameLayout) findViewById(R.id.buttonUi_photocollageactivity);
		CollageMenuFragment menuFragment = new CollageMenuFragment();
		replaceFragment(buttonContainer.getId(), menuFragment);

		FrameLayout contentContainer = (FrameLayout) findViewById(R.id.content_photocollageactivity);
		collageFragment = new ContentCollageFragment();
		replaceFragment(contentContainer.getId(), collageFragment);

		AdView adView = (AdView) findViewById(R.id.adView_photocollage);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		pickerDialog = new GalleryCameraDialog(this);
		pickerDialog.setListener(this);

		textDialog = new TextDialog(this);
		textDialog.setCallback(this);
	}

	/**
	 * Adds rather than replaces the panel in view_prettycollage, tagged "flViewFragment". The
	 * transaction is not put on the back stack, so onBackPressed removes the panel by finding that
	 * tag.
	 */
	private void addFragment(BaseFragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_out_up, R.anim.slide_in_up,
				R.anim.slide_in_up, R.anim.slide_out_up);
		ft.add(R.id.view_prettycollage, fragment, "flViewFragment").commit();
	}

	/**
	 * INVISIBLE keeps each bar's layout space, so the content does not shift when a panel opens.
	 */
	private void setToolbarVisibility(boolean headerVisible, boolean buttonVisible) {
		findViewById(R.id.header_photocollageactivity).setVisibility(headerVisible ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.buttonUi_photocollageactivity).setVisibility(
				buttonVisible ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * The text panel hides both bars, while the sticker and background panels keep the header and
	 * hide only the buttons.
	 */
	@Override
	public void addTextClick(View v) {
		addingPhoto = false;
		TextFragment textFragment = new TextFragment();
		addFragment(textFragment);
		setToolbarVisibility(false, false);
	}

	@Override
	public void onBackgroundCancel() {
		// The panel is closed through onBackPressed.
		onBackPressed();
	}

	/**
	 * Stickers become a new collage layer. If open fails, a toast is shown and the method returns
	 * before decoding. An undecodable asset gets a different toast. The stream is closed after
	 * either decode outcome.
	 */
	@Override
	public void onStickerChosen(AssetManager am, String value) {
		InputStream is = null;
		try {
			is = am.open(value);
		} catch (IOException e1) {
			showToast("Exception occurred: " + e1.getMessage());
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		Bitmap addingBitmap = BitmapFactory.decodeStream(is);
		if (addingBitmap != null) {
			collageFragment.addBitmapLayer(addingBitmap);
		} else {
			showToast("selected bitmap is invalid! please try again later");
		}
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onSaveIconClick(View v) {
		clearViewItems();
		// clearViewItems runs first, then refreshView receives whatever resetCollage returns.
		refreshView(collageFragment.resetCollage());
	}

	/**
	 * The text dialog is not dismissed here; the rendered bitmap becomes a new layer.
	 */
	@Override
	public void onTextRendered(Bitmap bitmap) {
		collageFragment.addBitmapLayer(bitmap);
	}

	@Override
	public void onBackgroundSelected(String name, int position) {
		// Positions 0 to 2 are actions: gallery, camera and colour picker. Any other position
		// treats name as a field name in R.mipmap. getMipmapId returns 0 when no such field
		// exists.
		if (position == 0) {
			openTuSdkComponent(photoDelegate);
		} else if (position == 1) {
			openCamera(true, cameraDelegate);
		} else if (position == 2) {
			showColorPicker();
		} else {
			int mipmapId = getMipmapId(name);
			Bitmap bit = BitmapFactory.decodeResource(getResources(), mipmapId);
			collageFragment.setBackgroundBitmap(bit);
		}
	}

	/**
	 * Pops stacked panels, then marks the next picker result as a new layer before the picker
	 * dialog appears.
	 */
	@Override
	public void addPhotoClick(View v) {

		clearFragmentStack();
		addingPhoto = true;
		pickerDialog.show();
	}

	@Override
	public void backgroundClick(View v) {
		addingPhoto = false;
		BackgroundFragment backgroundFragment = new BackgroundFragment();
		addFragment(backgroundFragment);
		setToolbarVisibility(true, false);
	}

	/**
	 * The dialog starts at red. OK passes the chosen colour to setCanvasColor, and cancel leaves
	 * the canvas unchanged.
	 */
	private void showColorPicker() {
		AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(
				activity, Color.RED,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					@Override
					public void onOk(AmbilWarnaDialog dialog,
							int color) {
						// color is the color selected by the user.
						collageFragment.setCanvasColor(color);
					}

					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
					}
				});
		colorPicker.show();
	}

	@Override
	public void onGallery() {
		pickerDialog.dismiss();
		openTuSdkComponent(photoDelegate);
	}

	@Override
	public void onCamera() {
		pickerDialog.dismiss();
		openCamera(true, cameraDelegate);
	}

	/**
	 * Only request code 9 with RESULT_OK is handled: the bitmap from EffectHelper.getBitmap(true,
	 * true) becomes the background. Other codes and outcomes are ignored after the superclass
	 * call.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			case 9:
				if (resultCode == Activity.RESULT_OK) {
					Bitmap bitmap = com.renrenix.util.EffectHelper.getBitmap(true,
							true);
					collageFragment.setBackgroundBitmap(bitmap);
				}
				break;
			default:
				break;
		}
	}

	// Looks up a mipmap resource id by its field name, 0 if not found.
	private int getMipmapId(String name) {
		int id = 0;
		try {

			// Reflection reads the static int field of R.mipmap named by name, so getInt takes
			// null as the instance. Any exception is logged with the tag "MyTag" and leaves id
			// unchanged.
			Class mipmap = R.mipmap.class;
			Field field = mipmap.getField(name);
			id = field.getInt(null);
		} catch (Exception e) {
			Log.e("MyTag", "Failure to get mipmap id.", e);
		}
		return id;
	}

	/**
	 * Pops back-stack entries down to and including the oldest one named "flViewFragment", clears
	 * fragmentVisible and hints a garbage collection.
	 */
	private void clearFragmentStack() {
		android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
		fm.popBackStack("flViewFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentVisible = false;
		System.gc();
	}

	/**
	 * Like backgroundClick, this keeps the header and hides only the button bar.
	 */
	@Override
	public void stickerClick(View v) {
		addingPhoto = false;
		StickerFragment stickerFragment = new StickerFragment();
		addFragment(stickerFragment);
		setToolbarVisibility(true, false);
	}

	/**
	 * A panel is found by its tag and removed, both bars are shown again and StickerManager is
	 * reset. With no panel, Back leaves the screen only if the picker dialog is not showing;
	 * otherwise it does nothing.
	 */
	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("flViewFragment");
		if (fragment != null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.remove(fragment).commit();
			setToolbarVisibility(true, true);
			StickerManager.reset();
		} else if (!pickerDialog.isShowing()) {
			super.onBackPressed();
		}
	}
}
