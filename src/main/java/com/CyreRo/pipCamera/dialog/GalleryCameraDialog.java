/*
 * Borderless dialog with gallery, camera and cancel rows. Gallery and camera taps go to a
 * GalleryCameraListener and leave the dialog open, while cancel dismisses it. The text in the rows
 * is restyled white with the activity typeface when the dialog is built.
 */
package com.CyreRo.pipCamera.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CyreRo.pipCamera.activity.PhotoSaveActivity;
import com.CyreRo.pipCameraPlush.R;

public class GalleryCameraDialog extends Dialog {

	private LinearLayout galleryButton,cameraButton,cancelButton;
	private PhotoSaveActivity activity;
	private GalleryCameraListener listener;
	
	public GalleryCameraDialog(PhotoSaveActivity activity) {
		super(activity);
		setup(activity);
	}
	
	private void initViews() {
		galleryButton = (LinearLayout) findViewById(R.id.gallery_l);
		applyStyle(galleryButton);
		galleryButton.setOnClickListener(clickListener);
		cameraButton = (LinearLayout) findViewById(R.id.camera_l);
		applyStyle(cameraButton);
		cameraButton.setOnClickListener(clickListener);
		cancelButton = (LinearLayout) findViewById(R.id.cancel_l);
		applyStyle(cancelButton);
		cancelButton.setOnClickListener(clickListener);
	}

	/**
	 * Recurses into every child group so nested labels are styled too; an exception is only
	 * logged.
	 */
	private void applyStyle(View v) {
		try {
			if (v instanceof ViewGroup) {
				ViewGroup vg = (ViewGroup) v;
				int childCount = vg.getChildCount();
				for (int i = 0; i < childCount; i++) {
					View child = vg.getChildAt(i);
					applyStyle(child);
				}
			} else if (v instanceof TextView) {
				((TextView) v).setTextColor(Color.WHITE);
				((TextView) v).setTypeface(activity.typeface);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setup(PhotoSaveActivity activity) {
		this.activity = activity;
		// This must precede setContentView, which is why setup runs it first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_gallery_camera);
		// A transparent window background lets the layout draw its own shape.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		initViews();
	}
	
	private View.OnClickListener clickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.gallery_l: 
				// With no listener set, gallery and camera taps are ignored.
				if(listener!=null){
					listener.onGallery();
				}
				break;
			case R.id.camera_l: 
				if(listener!=null){
					listener.onCamera();
				}
				break;
			case R.id.cancel_l: 
				// Cancel closes the dialog directly and never reaches the listener.
				dismiss();
				break;
			default:
				break;
			}
		}
	};
	
	public void setListener(GalleryCameraListener listener){
		this.listener = listener;
	}
	
	public interface GalleryCameraListener{
		public void onGallery();
		public void onCamera();
	}

}
