/*
 * Supplies list rows that preview each bundled font. Every row shows the word "pip" in the
 * typeface loaded from assets/fonts/ for its position, and the row count comes from FONT_FILES.
 * Recycled views are reused through a FontHolder stored as the view's tag.
 */
package com.CyreRo.pipCamera.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.CyreRo.pipCamera.media.TypefaceCache;
import com.CyreRo.pipCameraPlush.R;

public class FontAdapter extends BaseAdapter {
	private Context context;
	private final LayoutInflater inflater;
	
	/**
	 * Font file names under assets/fonts/. The list position indexes this array, so its order is
	 * the order shown.
	 */
	public static String[] FONT_FILES = new String[] {"Alpenkreuzer.ttf","Angles Octagon.ttf",
		"CFGoliathDemo-Regular.ttf","Chunkfive.ttf","EventShark.ttf","forgetmenot.ttf",
		"girlnextdoor.ttf", "LuxuryImport.ttf","WhisperADream.ttf", "OpenSans-BoldItalic.ttf","OpenSans-Regular.ttf","OpenSans-Light.ttf" };
	
	class FontHolder{
		TextView nameView;
	}
	
	@Override
	public int getCount() {
		return FONT_FILES.length;
	}

	/**
	 * Returns the position itself rather than a font name; callers map it through FONT_FILES.
	 */
	@Override
	public Object getItem(int location) {
		return location;
	}

	@Override
	public long getItemId(int location) {
		return location;
	}
	
	public FontAdapter (Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public View getView(int i, View v, ViewGroup parent) {
		FontHolder holder = null;
		if (v == null) {
			v = inflater.inflate(R.layout.fontadapter, null);
			holder = new FontHolder();
			holder.nameView = (TextView) v.findViewById(R.id.txtName);
			v.setTag(holder);
		} else {
			holder = (FontHolder) v.getTag();
		}
		
		holder.nameView.setText("pip");
		// Loaded through TypefaceCache on every bind, including recycled rows, so the font always
		// matches the current position.
		Typeface typeface = TypefaceCache.loadTypeface(context, "fonts/" + FONT_FILES[i]);
		holder.nameView.setTypeface(typeface);
		
		return v;
	}
}
