/*
 * Shows one ImageView per drawable resource id in icons, reusing recycled row views through an
 * IconHolder stored as the view's tag. The list reference is kept as passed, so changes to it show
 * after the next refresh.
 */
package com.CyreRo.pipCamera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.CyreRo.pipCameraPlush.R;

import java.util.List;

public class IconAdapter extends BaseAdapter {
	class IconHolder {
		ImageView imageView;
	}
	
	private List<Integer> icons;
	private Context context;
	private LayoutInflater inflater;
	
	public IconAdapter(Context context, List<Integer> icons) {
		this.icons = icons;
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return icons.size();
	}

	/**
	 * No item object or stable id is offered, so click handling has to work from the position.
	 */
	@Override
	public Object getItem(int location) {
		return null;
	}

	@Override
	public long getItemId(int location) {
		return 0;
	}

	@Override
	public View getView(int i, View v, ViewGroup parent) {
		IconHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.fragmentgridiconshow_rowitem, null);
			holder = new IconHolder();
			holder.imageView = (ImageView) v.findViewById(R.id.imageView_fragmentgridicon_rowitem);
			v.setTag(holder);
		} else {
			holder = (IconHolder) v.getTag();
		}
		
		holder.imageView.setImageResource(this.icons.get(i));
		return v;
	}

}
