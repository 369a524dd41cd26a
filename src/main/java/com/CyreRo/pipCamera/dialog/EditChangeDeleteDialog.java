/*
 * Shows three tappable rows in a borderless, half-screen-width dialog and forwards each tap to an
 * EditChangeDeleteListener as onEdit, onDelete or onChange. The constructor styles the rows with
 * the activity's typeface, and setListener can be called at any time before a tap; with no
 * listener, taps do nothing. The dialog does not dismiss itself on any tap.
 */
package com.CyreRo.pipCamera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CyreRo.pipCamera.activity.PhotoSaveActivity;
import com.CyreRo.pipCameraPlush.R;

/**
 * Dialog offering edit, change and delete options
 * @see Dialog
 * */
public class EditChangeDeleteDialog extends Dialog {
	private LinearLayout editButton, deleteButton, changeButton;
	private PhotoSaveActivity activity;
	private EditChangeDeleteListener listener;
	
	/**
	 * The context must be a PhotoSaveActivity, since setup casts it and reads its typeface and
	 * screen width.
	 */
	public EditChangeDeleteDialog(Context context) {
		super(context);
		setup((PhotoSaveActivity)context);
	}
	
	private void initViews() {
		changeButton = (LinearLayout) findViewById(R.id.change_editchangedelete);
		applyStyle(changeButton);
		changeButton
				.setOnClickListener(clickListener);
		deleteButton = (LinearLayout) findViewById(R.id.delete_editchangedelete);
		applyStyle(deleteButton);
		deleteButton
				.setOnClickListener(clickListener);
		editButton = (LinearLayout) findViewById(R.id.edit_editchangedelete);
		applyStyle(editButton);
		editButton
				.setOnClickListener(clickListener);
	}

	/**
	 * Walks the view tree depth first and makes every TextView white with the activity typeface;
	 * an exception is only logged.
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
		// Android requires this call before setContentView; otherwise the window feature request
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.editchangedelete);
		getWindow().setLayout(PhotoSaveActivity.screenWidth/2, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Color 0 is fully transparent, so only the layout's own background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		initViews();
	}
	
	private View.OnClickListener clickListener = new android.view.View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.edit_editchangedelete: 
				if(listener!=null){
					listener.onEdit();
				}
				break;
			case R.id.delete_editchangedelete: 
				if(listener!=null){
					listener.onDelete();
				}
				break;
			case R.id.change_editchangedelete: 
				if(listener!=null){
					listener.onChange();
				}
				break;
			default:
				break;
			}
		}
	};
	
	public void setListener(EditChangeDeleteListener listener){
		this.listener = listener;
	}
	
	public interface EditChangeDeleteListener{
		public void onDelete();
		public void onEdit();
		public void onChange();
	}
}
