/*
 * Shows an image for each entry in names. Each name is looked up as a field of R.mipmap by
 * reflection on every bind, with R.drawable.icon as the fallback when the lookup fails.
 */
package com.CyreRo.pipCamera.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.CyreRo.pipCameraPlush.R;

import java.lang.reflect.Field;

public class ResourceIconAdapter extends BaseAdapter {
	private Context context;
	private final LayoutInflater inflater;
	/**
	 * Public and read on each getCount and getView, so reassigning it changes the rows after the
	 * next refresh.
	 */
	public String[] names;

	class ResourceIconHolder {
		ImageView imageView;
	}

	public ResourceIconAdapter(Context context, String[] names) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.names = names;
	}

	/**
	 * Returns the int value of the static field named fieldName in R.mipmap. On any exception it
	 * logs and tries the same lookup once more. If that attempt throws NoSuchFieldException or
	 * IllegalAccessException, it returns R.drawable.icon, so a misspelt name shows the default
	 * icon.
	 */
	private int getResourceId(String fieldName) {
		try {
			Class<?> res = R.mipmap.class;
			Field field = res.getField(fieldName);
			return field.getInt(null);
		} catch (Exception e) {
			Log.e("MyTag", "Failure to get mipmap id.", e);
			try {
				Class<?> res = R.mipmap.class;
				Field field = res.getField(fieldName);
				return field.getInt(null);
			} catch (NoSuchFieldException e1) {
				e1.printStackTrace();
			} catch (IllegalAccessException e1) {
				e1.printStackTrace();
			}

			return R.drawable.icon;
		}
	}

	@Override
	public int getCount() {
		return names.length;
	}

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
		ResourceIconHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.imageadapter, null);
			holder = new ResourceIconHolder();
			holder.imageView = (ImageView) v.findViewById(R.id.imageView_imageadapter);
			v.setTag(holder);
		} else {
			holder = (ResourceIconHolder) v.getTag();
		}
		
		int resId = getResourceId(names[i]);
		
		holder.imageView.setImageResource(resId);
		return v;
	}

}
