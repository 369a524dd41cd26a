/*
 * Runs the picture-in-picture editing screen. It loads an image from an "imagepath" extra or from
 * a share into a PipEffectFragment in the content area, and answers the callbacks of the header,
 * footer and tool fragments. Tool panels such as blur, style, stickers and text are added over the
 * screen under the one tag "flViewFragment". onBackPressed looks up that tag first, so Back closes
 * an open panel before it leaves the activity. Filters go out to EffectActivity with request code
 * 50 for the foreground or 51 for the blurred background, and the result comes back through
 * EffectHelper in onActivityResult.
 */
package com.CyreRo.pipCamera.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CyreRo.pipCamera.dialog.TextDialog;
import com.CyreRo.pipCamera.fragments.BaseFragment;
import com.CyreRo.pipCamera.fragments.BlurFragment;
import com.CyreRo.pipCamera.fragments.BottomMenuFragment;
import com.CyreRo.pipCamera.fragments.HeaderFragment;
import com.CyreRo.pipCamera.fragments.PipEffectFragment;
import com.CyreRo.pipCamera.fragments.PipViewFragment;
import com.CyreRo.pipCamera.fragments.SlideHomeFragment;
import com.CyreRo.pipCamera.views.HorizontalListView;
import com.CyreRo.pipCameraPlush.R;
import com.renrenix.activity.EffectActivity;
import com.renrenix.util.EffectHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.grid.util.ViewStyles;
import com.grid.stickers.StickerFragment;
import com.grid.stickers.StickerManager;
import com.grid.stickers.TextFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PIPActivity extends PhotoSaveActivity implements TextDialog.BitmapCallback, BlurFragment.BlurFragmentListener, BottomMenuFragment.BottomMenuListener, PipEffectFragment.EffectCallback, HeaderFragment.SaveIconListener, PipViewFragment.PipViewListener, SlideHomeFragment.StickerSelectListener {
	private BlurFragment blurFragment;
	private PipEffectFragment editor;
	/**
	 * Blur radius in use while the blur panel is open; onBlurProgressChanged sets it on each
	 * slider step.
	 */
	private int selectedValue = 20;
	/**
	 * Last blur radius confirmed with OK. Cancel restores it: with 20 saved and the slider moved
	 * to 35, cancel sets the radius back to 20.
	 */
	private int savedValue = 20;
	/**
	 * Holds up to 42 lines read from the asset object.pip by loadObjectList. A shorter file leaves
	 * the remaining slots null, because readLine returns null at the end.
	 */
	private String[] lines = new String[42];
	/**
	 * Filled in step with lines, so each entry starts equal to the one at the same index there.
	 */
	private String[] originalLines = new String[lines.length];
	private TextDialog textDialog;
	private BaseFragment stickerFragment;
	
	/**
	 * Adds the panel with slide animations under the tag "flViewFragment", which is the tag
	 * onBackPressed searches for to close it.
	 */
	private void showFragment(BaseFragment f) {
		FragmentTransaction t = getSupportFragmentManager().
				beginTransaction();
				t.setCustomAnimations(R.anim.slide_out_up, R.anim.slide_in_up,
						R.anim.slide_in_up, R.anim.slide_out_up);
				t.add(R.id.view_pipActivity, f,
						"flViewFragment").commit();
	}

	/**
	 * Uses INVISIBLE rather than GONE, so the bars keep their space in the layout while hidden.
	 */
	private void setBarsVisible(boolean top, boolean bottom) {
		findViewById(R.id.header_pip_activity).setVisibility(top ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.footer_pip_activity).setVisibility(bottom ? View.VISIBLE : View.INVISIBLE);
	}
	
	/**
	 * A non-null path is parsed once for the foreground and once for the blurred background, so
	 * both start from the same image. The null branch only reports and leaves the editor as it
	 * was.
	 */
	private void openPicture(String path) {
		if (path != null) {
			editor.setPictureUri(Uri.parse(path));
			editor.setBlurUri(Uri.parse(path));
		} else {
			showToast("Supplied path:" + path + " is not valid.");
		}
	}
	
	/**
	 * Reads a fixed count of lines, one per slot. Any IOException shows a toast and finishes the
	 * activity, and this runs during onCreate.
	 */
	private void loadObjectList() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(
					new InputStreamReader(activity.getAssets().open("object.pip"), "UTF-8"));
			for(int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
				lines[lineIndex] = reader.readLine();
				originalLines[lineIndex] = lines[lineIndex];
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(activity, "Few Problems...Please try again", Toast.LENGTH_LONG).show();
			finish();
		}	
	}
	
	/**
	 * Handles the activity being opened from a share. Only the first image of a multiple share is
	 * used, and shared text closes the activity. It calls editor, so it runs from loadPicture,
	 * once the editor has its view.
	 */
	private void handleIncomingIntent() {
	    
	    Intent i = getIntent();
	    if (i != null) {
	    	String action = i.getAction();
		    String type = i.getType();
		    
		   
		    if (Intent.ACTION_SEND.equals(action) && type != null) {
		        if (type.startsWith("image/")) {
		            Uri data = (Uri) i.getParcelableExtra(Intent.EXTRA_STREAM);
		            editor.setPictureUri(data);
		            editor.setBlurUri(data);
		        } else if ("text/plain".equals(type)) {
		            String sharedText = i.getStringExtra(Intent.EXTRA_TEXT);
		            if (sharedText != null) {
		                Toast.makeText(this, "This App Has Photo Sharing Feature...", Toast.LENGTH_LONG).show();    
		                finish();
		                return;
		            }
		        }
		    } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
		    	Uri data = null;
		        if (type.startsWith("image/")) {
		            ArrayList<Uri> imageUris = i.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		            if (imageUris != null) {
		            	data = imageUris.get(0);
		            }
		            editor.setPictureUri(data);
		            editor.setBlurUri(data);
		        } 
		    }
	    }
	}
	
	@Override
	public void onTextRendered(Bitmap bitmap) {
		
	}
	
	@Override
	public void loadPicture() {
    	boolean fromCamera = getIntent().getBooleanExtra("fromCamera", false);
		// A share brings no "imagepath".
		if (getIntent().getStringExtra("imagepath") == null) {
			handleIncomingIntent();
			return;
		}
		openPicture(getIntent().getStringExtra("imagepath"));
    	// A picture that came from the camera is deleted through deleteMediaFile after openPicture
    	// has passed its path to the editor.
    	if (fromCamera) {
    		deleteMediaFile(getIntent().getStringExtra("imagepath"));
    	}
	}

	@Override
	public void onPipSelected(int i) {
		editor.setEffectIndex(i);
	}

	@Override
	public void onStickerChosen(AssetManager mgr, String path) {
	}

	/**
	 * Style keeps the header but hides the footer while its panel is open, as stickers and blur
	 * do; onBackPressed shows both bars again.
	 */
	@Override
	public void onStyleClick(View view, HorizontalListView hlvCustomOptions) {
		setBarsVisible(true, false);
		showFragment(new PipViewFragment());
	}
	
	/**
	 * Reports the error and closes the screen. A null message shows as the text "null" because it
	 * is concatenated with "".
	 */
	@Override
	public void onEditorError(Exception ex) {
		showToast(ex.getMessage() + "");
		finish();
	}

	@Override
	public void onCancel() {
		onBackPressed();
	}

	/**
	 * Applies each slider step at once without touching savedValue, so onBlurCancelClick can roll
	 * back.
	 */
	@Override
	public void onBlurProgressChanged(int progress) {
		selectedValue = progress;
		editor.setBlurRadius(selectedValue);
	}
	
	/**
	 * Foreground sends editor.getEditedBitmap() and Background sends editor.getBlurBitmap()
	 * through EffectHelper's static slot. A null bitmap starts nothing.
	 */
	@Override
	public void onFiltersClick(View view, HorizontalListView hlvCustomOptions) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage("Please choose which image you want to filter");
		builder.setPositiveButton("Foreground", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Bitmap bitmap = editor.getEditedBitmap();
				if (bitmap != null) {
					EffectHelper.setBitmap(bitmap, true, true);
					startActivityForResult(new Intent(PIPActivity.this, EffectActivity.class), 50);
				} 
			}
		});
		builder.setNeutralButton("Background", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Bitmap bitmap = editor.getBlurBitmap();
				if (bitmap != null) {
					EffectHelper.setBitmap(bitmap, true, true);
					startActivityForResult(new Intent(PIPActivity.this, EffectActivity.class), 51);
				}
			}
		});
		AlertDialog dlg = builder.create();
		dlg.show();
		// The message view is looked up after show(), once the dialog has built its views, so the
		// typeface can be applied.
		TextView message = (TextView)dlg.findViewById(android.R.id.message);
	    message.setTypeface(this.typeface);
	}
	
	@Override
	public void onStickersClick(View view, HorizontalListView hlvCustomOptions) {
		stickerFragment = new StickerFragment();
		showFragment(stickerFragment);
		setBarsVisible(true, false);
	}
	

	@Override
	public void onBlurOkClick() {
		savedValue = selectedValue;
		onBackPressed();
	}

	@Override
	public void onBlurCancelClick() {
		selectedValue = savedValue;
		editor.setBlurRadius(savedValue);
		onBackPressed();
	}
	
	@Override
	public void onBeautifyClick(View view) {
		editor.openEditor();
	}

	/**
	 * One BlurFragment is kept and reused. On reuse its slider is reset to savedValue, the last
	 * confirmed radius, rather than to a cancelled value.
	 */
	@Override
	public void onBlurClicked(View view) {
		if(blurFragment == null) {
			blurFragment = new BlurFragment();
		} else {
			blurFragment.updateProgress(savedValue);
		}
		setBarsVisible(true, false);
		showFragment(blurFragment);
	}
	
	/**
	 * Code 50 returns the filtered foreground and 51 the filtered background. A result other than
	 * RESULT_OK, or a null or recycled bitmap, leaves the editor unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(requestCode) {
		case 50:
			if (resultCode == RESULT_OK) {
				Bitmap bitmap = EffectHelper.getBitmap(true, true);
				if ((bitmap != null) && !bitmap.isRecycled()) {
					editor.setPicture(bitmap);
				}
			}
			break;
		case 51:
			if (resultCode == RESULT_OK) {
				Bitmap bitmap = EffectHelper.getBitmap(true, true);
				if ((bitmap != null) && !bitmap.isRecycled()) {
					editor.setBlurBitmap(bitmap);
				}
			}
			break;
			default:
				break;
		}
	}
	
	/**
	 * Text hides both bars while its panel is open.
	 */
	@Override
	public void onTextClick(View view) {
		showFragment(new TextFragment());
		setBarsVisible(false, false);
	}

	/**
	 * Closes the open tool panel if there is one: it removes the panel, shows both bars and resets
	 * StickerManager. Back leaves the activity only when no panel is found.
	 */
	@Override
	public void onBackPressed() {
		Fragment fg = getSupportFragmentManager().findFragmentByTag("flViewFragment");
		if(fg != null) {
			FragmentTransaction t = getSupportFragmentManager().beginTransaction();
			t.remove(fg).commit();
			setBarsVisible(true, true);
			StickerManager.reset();
		} else {
			super.onBackPressed();
		}	
	}
	
	/**
	 * Clears the superclass's view items, then passes the editor's content view to refreshView.
	 */
	@Override
	public void onSaveIconClick(View view) {
		clearViewItems();
		refreshView(editor.getContentView());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, and setContentView has to run
		// before any findViewById below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.pip_activity);
		
		// Can finish the activity if the asset can't be read; the rest of onCreate still runs.
		loadObjectList();
		ViewStyles.init(this);

		FrameLayout fl = (FrameLayout) findViewById(R.id.header_pip_activity);
		HeaderFragment headerFragment = new HeaderFragment();
		Bundle back = new Bundle();
		back.putString("fragmentname", ""+getString(R.string.pipeffects));
		headerFragment.setArguments(back);
		replaceFragment(fl.getId(), headerFragment);
		
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) findViewById(R.id.adView_PIPActivity);
		adView.loadAd(new AdRequest.Builder().build());
		fl = (FrameLayout) findViewById(R.id.footer_pip_activity);
		BottomMenuFragment f = new BottomMenuFragment();
		replaceFragment(fl.getId(), f);
		
		fl = (FrameLayout) findViewById(R.id.content_pip_activity);
		// Kept in editor, which the callbacks above call without a null check.
		editor = new PipEffectFragment();
		replaceFragment(fl.getId(), editor);

		textDialog = new TextDialog(this);
		textDialog.setCallback(this);
	}
	
	@Override
	protected void onDestroy() {
		// Releases what ViewStyles.init set up in onCreate.
		super.onDestroy();
		ViewStyles.release();
	}
}
