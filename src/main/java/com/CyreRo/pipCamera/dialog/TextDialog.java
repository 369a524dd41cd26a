/*
 * Lets the user type text and pick a font from a grid, a style, a color and a size. On OK it draws
 * that text into a bitmap sized to fit and passes the bitmap to the BitmapCallback. setCallback
 * must be called before OK is pressed, because renderText calls the callback without a check.
 * Empty text shows a toast and keeps the dialog open.
 */
package com.CyreRo.pipCamera.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.CyreRo.pipCamera.adapter.FontAdapter;
import com.CyreRo.pipCamera.media.TypefaceCache;
import com.CyreRo.pipCameraPlush.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextDialog extends Dialog implements View.OnClickListener{
	
	public interface BitmapCallback{
		public void onTextRendered(Bitmap bitmap);
	}
	
	private Activity activity;
	private EditText editText;
	private int textColor = Color.BLACK;
	/**
	 * Stays null until a font is picked; until then the style buttons apply their style to the
	 * default family.
	 */
	private Typeface typeface;
	private BitmapCallback callback;
	private TextView sizeText;
	/**
	 * Text size in pixels recorded by the last size press; 0 means no press has been recorded yet.
	 */
	private int lastSize=0;
	
	private AdapterView.OnItemClickListener itemClickListener = new android.widget.AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) {
			// The tapped position is used as an index into FontAdapter.FONT_FILES under the assets
			// fonts folder.
			typeface = TypefaceCache.loadTypeface(activity, "fonts/"+ FontAdapter.FONT_FILES[index]);
			editText.setTypeface(typeface);
		}
	};
	
	public TextDialog(Context context) {
		super(context);
		setup(context);
	}  

	private void initViews() {
		editText = (EditText) findViewById(R.id.edittext);
		((ImageButton)findViewById(R.id.ok)).setOnClickListener(this); 
		((ImageButton)findViewById(R.id.cancel)).setOnClickListener(this);

		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new FontAdapter(activity));
		gridview.setOnItemClickListener(itemClickListener);
		
		((ImageButton)findViewById(R.id.bold_txt)).setOnClickListener(this);
		((ImageButton)findViewById(R.id.italic_txt)).setOnClickListener(this);
		((ImageButton)findViewById(R.id.bold_italic_txt)).setOnClickListener(this);
		((ImageButton)findViewById(R.id.nothing_txt)).setOnClickListener(this);
		((ImageButton)findViewById(R.id.color_btn)).setOnClickListener(this);
		((ImageButton)findViewById(R.id.small_font)).setOnClickListener(this);
		((ImageButton)findViewById(R.id.big_font)).setOnClickListener(this);
		sizeText = (TextView) findViewById(R.id.font_size_no);
		// Shows the initial size in pixels, the same unit the size buttons use.
		sizeText.setText(""+(int)editText.getTextSize());
	}

	private void setup(Context context) { 
		// The context must be an Activity, since it is cast here.
		this.activity = (Activity) context; 
		setContentView(R.layout.textdialog); 
		setCancelable(false);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		initViews();
	}  

	private void renderText() {
		Bitmap canvasBitmap = null;
		TextView view = new TextView(activity);
		view.setText(editText.getText().toString());
		view.setTypeface(editText.getTypeface());
		view.setTextColor(textColor);
		// The size is copied in pixels, so the bitmap matches what the edit box shows.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, editText.getTextSize());
		if(canvasBitmap!=null) {
			canvasBitmap.recycle();
			canvasBitmap = null;
		}
		// Zero specs are UNSPECIFIED, so the view measures to its text's natural size, which then
		// sets the bitmap size.
		view.measure(0, 0);
		canvasBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(canvasBitmap);
		// Layout gives the view bounds that match the bitmap before the view is drawn into it.
		view.layout(0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight());
		view.draw(canvas);
		callback.onTextRendered(canvasBitmap);
		
	}  
	
	/**  
	 * @param callback the callback to set  
	 */ 
	public void setCallback(BitmapCallback callback) { 
		this.callback = callback;
	}  
 
	@Override  
	public void onClick(View v) { 
		if (v.getId() == R.id.ok) {
			if (editText.getText().toString().equalsIgnoreCase("")) {
				Toast.makeText(activity, "Please enter text", Toast.LENGTH_SHORT).show();
			} else {
				dismiss(); 
				renderText(); 
			}
		} else if (v.getId() == R.id.cancel) {
			dismiss();
		}else if (v.getId() == R.id.bold_txt) {
			editText.setTypeface(typeface, Typeface.BOLD);
		}else if (v.getId() == R.id.italic_txt) {
			editText.setTypeface(typeface, Typeface.ITALIC);
		}else if (v.getId() == R.id.bold_italic_txt) {
			editText.setTypeface(typeface, Typeface.BOLD_ITALIC);
		}else if (v.getId() == R.id.nothing_txt) {
			editText.setTypeface(typeface, Typeface.NORMAL);
		}else if (v.getId() == R.id.color_btn) {
			new AmbilWarnaDialog(activity, textColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {  
				@Override  
				public void onCancel(AmbilWarnaDialog dialog) {   
					
				}

				@Override  
				public void onOk(AmbilWarnaDialog dialog, int color) {  
					textColor = color;
					editText.setTextColor(textColor);
				} 
			}).show();  
		}else if (v.getId() == R.id.small_font) {
			// The new size is lastSize minus 1, not the current size minus 1. The first press only
			// records the size: at 42 px nothing changes, and the next press gives 41.
			int size = (int) editText.getTextSize();
			if(lastSize!=0){
				int change = (size-lastSize)+1;
				size = size-change;
				editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				sizeText.setText(""+size);
				lastSize = size;
			}else{
				lastSize=size;
			}
		}else if (v.getId() == R.id.big_font) {
			int size = (int) editText.getTextSize();
			if(lastSize!=0){
				// This mirrors the shrink case: the result is lastSize plus 1, so after a shrink
				// to 41 a grow press gives 42.
				int change = (size-lastSize)-1;
				size = size-change;
				editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
				sizeText.setText(""+size);
				lastSize = size;
			}else{
				lastSize=size;
			}
		}
	}
}
