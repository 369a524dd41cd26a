/*
 * Runs the photo grid screen, which holds a header, a grid fragment, a menu bar, a banner ad and
 * three dialogs. A tap on a cell stores its index in selectedIndex. Empty cells then open the
 * gallery/camera picker, and filled cells open the edit/change/delete dialog. Gallery, camera and
 * editor results come back through the delegates below and are written into that same cell of
 * gridFragment. The style, sticker and grid-icon panels slide into an overlay container and are
 * pushed on the back stack as "flViewFragment". The static fragmentShown flag tells onBackPressed
 * whether to pop those panels or leave the screen.
 */
package com.CyreRo.pipCamera.activity;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.CyreRo.pipCamera.dialog.EditChangeDeleteDialog;
import com.CyreRo.pipCamera.dialog.GalleryCameraDialog;
import com.CyreRo.pipCamera.dialog.TextDialog;
import com.CyreRo.pipCamera.fragments.GridMenuFragment;
import com.CyreRo.pipCamera.fragments.GridIconFragment;
import com.CyreRo.pipCamera.fragments.GridStyleFragment;
import com.CyreRo.pipCamera.fragments.HeaderFragment;
import com.CyreRo.pipCamera.fragments.PhotoGridFragment;
import com.CyreRo.pipCamera.fragments.SlideHomeFragment;
import com.CyreRo.pipCamera.media.ComponentLauncher;
import com.CyreRo.pipCameraPlush.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class PhotoGridActivity extends PhotoSaveActivity implements
		EditChangeDeleteDialog.EditChangeDeleteListener, GalleryCameraDialog.GalleryCameraListener,
		TextDialog.BitmapCallback, GridMenuFragment.GridMenuListener, PhotoGridFragment.GridClickListener,
		GridIconFragment.GridSelectionListener, GridStyleFragment.StyleClickListener, HeaderFragment.SaveIconListener,
		SlideHomeFragment.StickerSelectListener {

	/**
	 * Static, so it is shared by every instance of this class. It is set true when a panel is
	 * pushed, and set false by clearFragmentStack and by onCreate. onBackPressed reads it to
	 * choose between popping panels and the default Back.
	 */
	public static boolean fragmentShown = false;

	/**
	 * Set by onFilledCellClick and onEmptyCellClick before a dialog opens. Every later gallery,
	 * camera or editor result is written into the cell at this index, so it must hold the tapped
	 * cell before any picker starts.
	 */
	private int selectedIndex;

	/**
	 * Assigned once in onCreate, then used by every delegate and listener here to read and write
	 * cells.
	 */
	public  PhotoGridFragment gridFragment;
	private FrameLayout buttonContainer;
	/**
	 * Looked up lazily by showFragmentContainer, so each panel method calls that before using this
	 * container's id.
	 */
	private FrameLayout fragmentContainer;

	private GalleryCameraDialog pickerDialog;
	private TextDialog textDialog;
	private EditChangeDeleteDialog editDialog;

	/**
	 * Shared by onGallery and onChange. The stored path of the picked image is decoded through
	 * loadBitmap and handed to setImageAt for the cell at selectedIndex.
	 */
	private TuSdkComponent.TuSdkComponentDelegate componentDelegate = new TuSdkComponent.TuSdkComponentDelegate() {

		@Override
		public void onComponentFinished(TuSdkResult result, Error error,
				TuFragment lastFragment) {

			// A result without imageSqlInfo is ignored, so no cell is touched.
			if (result.imageSqlInfo != null) {
				int width = 0, height = 0;
				String path = result.imageSqlInfo.path + "";
				Bitmap image = loadBitmap(path, width, height);
				gridFragment.setImageAt(image, selectedIndex);
			}
		}
	};

	/**
	 * Used by onCamera. Only onTuCameraFragmentCaptured does work here; the other callbacks return
	 * false or are empty.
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

			// The progress hub and the camera screen are dismissed before the grid is updated.
			fragment.hubDismissRightNow();
			fragment.dismissActivityWithAnim();

			if (result.imageSqlInfo != null) {
				// 显示处理好的图片
				int width = 0, height = 0;
				String path = result.imageSqlInfo.path + "";
				Bitmap image = loadBitmap(path, width, height);
				gridFragment.setImageAt(image, selectedIndex);

				// The capture file is passed to deleteMediaFile only after loadBitmap has read it
				// into a bitmap.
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

	/**
	 * Builds the screen in order: the header titled with the photogrid string, the banner ad
	 * request, the grid, the menu, then the three dialogs with this activity as their listener.
	 * requestWindowFeature must come before setContentView, as the platform requires.
	 */
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.photogridactivity);
		// Reset here because the field is static and may still be true from an earlier instance.
		fragmentShown = false;

		FrameLayout headerContainer = (FrameLayout) findViewById(R.id.header_photogridactivity);
		HeaderFragment headerFragment = new HeaderFragment();
		Bundle b = new Bundle();
		b.putString("fragmentname", getString(R.string.photogrid) + "");
		headerFragment.setArguments(b);
		replaceFragment(headerContainer.getId(), headerFragment);

		AdView adView = (AdView) findViewById(R.id.adView_admob);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		FrameLayout imageContainer = (FrameLayout) findViewById(R.id.content_photogridactivity);
		gridFragment = new PhotoGridFragment();
		replaceFragment(imageContainer.getId(), gridFragment);

		buttonContainer = (FrameLayout) findViewById(R.id.buttonconatiner_photogridactivity);
		GridMenuFragment menuFragment = new GridMenuFragment();
		replaceFragment(buttonContainer.getId(), menuFragment);

		pickerDialog = new GalleryCameraDialog(this);
		pickerDialog.setListener(this);

		textDialog = new TextDialog(this);
		textDialog.setCallback(this);

		editDialog = new EditChangeDeleteDialog(this);
		editDialog.setListener(this);
	}

	/**
	 * Called by onBackPressed and onCancelClicked. After popping, it clears fragmentShown.
	 */
	private void clearFragmentStack() {
		android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
		// POP_BACK_STACK_INCLUSIVE removes every entry down to and including the oldest one named
		// "flViewFragment". This drops all panels stacked by onStyleClick, onStickersClick and
		// onGridClick in one call.
		fm.popBackStack("flViewFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentShown = false;
		// Only a hint to the runtime; nothing here waits for it.
		System.gc();
	}

	/**
	 * Each panel method calls this first. Nothing in this class hides the container again.
	 */
	private void showFragmentContainer() {
		fragmentContainer = (FrameLayout) findViewById(R.id.view_photogridactivity);
		fragmentContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void onGallery() {
		// The picker is closed first; the album result arrives later in componentDelegate for the
		// cell at selectedIndex.
		pickerDialog.dismiss();
		openTuSdkComponent(componentDelegate);

	}

	@Override
	public void onCamera() {
		pickerDialog.dismiss();
		openCamera(true, cameraDelegate);
	}

	/**
	 * Sends the selected cell's bitmap to the editor. ComponentResultDelegate writes the edited
	 * image back to the same index, so selectedIndex must not change while the editor is open.
	 */
	@Override
	public void onEdit() {
		editDialog.dismiss();
		ComponentLauncher.editImage(this,
				gridFragment.getGridBitmap(selectedIndex), new ComponentResultDelegate());
	}

	/**
	 * Follows the same path as onGallery, but starts from the edit dialog, so the new picture goes
	 * to the filled cell at selectedIndex.
	 */
	@Override
	public void onChange() {
		editDialog.dismiss();
		openTuSdkComponent(componentDelegate);
	}

	@Override
	public void onDelete() {
		editDialog.dismiss();
		gridFragment.clearCell(selectedIndex);
	}

	/**
	 * A non-static inner class, so it can reach gridFragment and selectedIndex. Unlike the gallery
	 * path, it uses result.image directly and skips results where that is null.
	 */
	class ComponentResultDelegate implements TuSdkComponent.TuSdkComponentDelegate {
		@Override
		public void onComponentFinished(final TuSdkResult result, Error error,
				TuFragment lastFragment) {
			if (null != result.image) {
				Bitmap img = result.image;
				gridFragment.setImageAt(img, selectedIndex);
			}
		}
	}

	@Override
	public void onSaveIconClick(View v) {
		// Both helpers come from PhotoSaveActivity; the grid's container view is what refreshView
		// receives.
		clearViewItems();
		refreshView(gridFragment.getContainer());
	}

	@Override
	public void onFilledCellClick(int index) {
		selectedIndex = index;
		editDialog.show();
	}

	@Override
	public void onEmptyCellClick(int index) {
		// Empty cells open the picker, while filled cells go to the edit dialog in
		// onFilledCellClick.
		selectedIndex = index;
		pickerDialog.show();
	}

	/**
	 * The TextDialog callback: the dialog is closed and the bitmap is added to the grid.
	 */
	@Override
	public void onTextRendered(Bitmap bitmap) {
		textDialog.dismiss();
		gridFragment.addImage(bitmap);
	}

	@Override
	public void onSeekBarChanged(int max, boolean addCorner) {
		// The style panel's values are forwarded unchanged; applyGridStyle decides what max and
		// addCorner mean.
		gridFragment.applyGridStyle(max, addCorner);
	}

	@Override
	public void onTextClick() {
		textDialog.show();
	}

	/**
	 * All three panel methods share this pattern: replace the overlay's content, animate it, and
	 * push it under "flViewFragment". clearFragmentStack can then pop every one of them at once.
	 * Each press adds another back-stack entry.
	 */
	@Override
	public void onStyleClick() {
		showFragmentContainer();
		GridStyleFragment styleFragment = new GridStyleFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_out_up, R.anim.slide_in_up,
				R.anim.slide_in_up, R.anim.slide_out_up);
		ft.replace(fragmentContainer.getId(), styleFragment);
		ft.addToBackStack("flViewFragment").commit();
		fragmentShown = true;
	}

	@Override
	public void onStickersClick() {
		showFragmentContainer();
		SlideHomeFragment stickerFragment = new SlideHomeFragment();

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_out_up, R.anim.slide_in_up,
				R.anim.slide_in_up, R.anim.slide_out_up);
		ft.replace(fragmentContainer.getId(), stickerFragment);
		ft.addToBackStack("flViewFragment").commit();
		fragmentShown = true;
	}

	/**
	 * value is an asset path. If open fails, a toast is shown and the method returns; is is still
	 * null then, so the inner close branch does not run. If decoding returns null, a different
	 * toast is shown. The stream is closed after either decode outcome.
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
			// Stickers use addPhoto, text bitmaps use addImage, and picker results use setImageAt.
			gridFragment.addPhoto(addingBitmap);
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
	public void onGridSelected() {
		gridFragment.loadPageDesign();
	}

	@Override
	public void onCancelClicked() {
		// Cancel in any panel closes every stacked panel, not only the top one.
		clearFragmentStack();
	}

	@Override
	public void onOptionSelected(String pictureName, boolean flipped) {
		// try-with-resources closes the asset stream on every path. A read error is only printed;
		// a null decode shows a toast.
		try (InputStream in = activity.getAssets().open(pictureName)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			if (bitmap != null) {
				gridFragment.applyImage(bitmap, flipped);
			} else {
				showToast("selected bitmap is null");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {

		// While a panel is shown, Back pops all panels; otherwise the default Back handling runs.
		if (fragmentShown) {
			clearFragmentStack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Same push as onStyleClick, but with the grid icon panel. Its later onGridSelected callback
	 * asks the grid to reload its page design.
	 */
	@Override
	public void onGridClick() {
		showFragmentContainer();
		GridIconFragment iconFragment = new GridIconFragment();

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_out_up, R.anim.slide_in_up,
				R.anim.slide_in_up, R.anim.slide_out_up);
		ft.replace(fragmentContainer.getId(), iconFragment);
		ft.addToBackStack("flViewFragment").commit();
		fragmentShown = true;
	}
}
