/*
 * Builds one pager page per sticker folder under assets/stickers/. Each page is a GridView of
 * thumbnails that ImageLoader2 loads from "asset:" paths. Each page's StickerGridAdapter is stored
 * by page position in adapters. A tap passes only the item position to
 * SlideHomeFragment.onStickerSelected, and getSticker(page, item) turns that pair into a file
 * path. After its first layout, each grid sets its cell height to the computed column width, so
 * thumbnails come out square.
 */
package com.CyreRo.pipCamera.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.CyreRo.pipCamera.cache.ImageLoader2;
import com.CyreRo.pipCamera.utils.DeviceUtils;
import com.CyreRo.pipCamera.fragments.SlideHomeFragment;
import com.CyreRo.pipCameraPlush.R;

import java.io.IOException;

public class StickerPagerAdapter extends PagerAdapter {
	private Activity activity;
	private String[] stickerFolders;
	/**
	 * The grid adapter of each page, by page position; createPage replaces it when the page is made
	 * again. destroyItem does not remove entries.
	 */
	public SparseArray<StickerGridAdapter> adapters;

	LayoutInflater inflater;

	private int thumbSize;
	private int thumbSpacing;

	private AssetManager assets;
	private SlideHomeFragment listener;
	
	/**
	 * Shared by every page's grid; it passes the position within the grid but not the page index.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			listener.onStickerSelected(position);
		}
	};

	public StickerPagerAdapter(Activity activity, String[] stickerFolders, SlideHomeFragment listener) {
		this.activity = activity;
		this.stickerFolders = stickerFolders;
		this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.listener = listener;
		adapters = new SparseArray<StickerGridAdapter>();
		adapters.clear();
		assets = activity.getAssets();
		// Target thumbnail size and gap in pixels, used to work out how many columns fit on a
		// page.
		this.thumbSize = activity.getResources().getDimensionPixelSize(R.dimen.sticker_thumb_size);
		this.thumbSpacing = activity.getResources().getDimensionPixelSize(R.dimen.sticker_thumb_spacing);
	}

	public class StickerGridAdapter extends BaseAdapter {
		private Context context;
		private final LayoutInflater inflater;
		public String[] paths;
		private int itemHeight = 0;
		private int numColumns = 0;
		private int thumbSize = 0;

		/**
		 * Starts as a thumbSize square and is replaced by full-width, itemHeight-tall params in
		 * setItemHeight. One instance is shared by every cell.
		 */
		private AbsListView.LayoutParams layoutParams;

		public StickerGridAdapter(Context context, String[] paths) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			this.paths = paths;
			layoutParams = new AbsListView.LayoutParams(StickerPagerAdapter.this.thumbSize, StickerPagerAdapter.this.thumbSize);
		}

		public String getItemPath(int position) {
			return paths[position];
		}

		/**
		 * Skips an unchanged height so the grid is not refreshed. Otherwise notifyDataSetChanged
		 * makes getView reapply the new params.
		 */
		public void setItemHeight(int height) {
			if (height == itemHeight) {
				return;
			}
			itemHeight = height;
			layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
			notifyDataSetChanged();
		}

		public void setNumColumns(int numColumns) {
			this.numColumns = numColumns;
		}

		@Override
		public int getCount() {
			return paths.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// create a new ImageView for each item referenced by the Adapter
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				// if it's not recycled, initialize some attributes
				imageView = new ImageView(context);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setLayoutParams(layoutParams);
			} else {
				imageView = (ImageView) convertView;
			}

			// Recycled views may still carry params from before the column width was known, so a
			// height mismatch gets the current params.
			if (imageView.getLayoutParams().height != itemHeight) {
				imageView.setLayoutParams(layoutParams);
			}
			Log.e("StickersViewAdapterURL", "" + paths[position]);
			ImageLoader2.getInstance().display("asset:" + paths[position], imageView);
			return imageView;
		}
	}

	public AssetManager getAssets() {
		return this.assets;
	}

	/**
	 * Inflates the page, adds it to the container and returns it as the pager's page object. With
	 * no folders it returns null and adds nothing.
	 */
	public View createPage(ViewGroup container, final int position) {
		

		LinearLayout page = null;

		if (stickerFolders.length == 0) {
			return page;
		}

		page = (LinearLayout) inflater.inflate(R.layout.stickersviewadapter, container, false);
		container.addView(page);

		final GridView gridView = (GridView) page.findViewById(R.id.gridView_stickerviewadapter);
		
		String[] files = null;
		
		try {
			files = activity.getAssets().list("stickers/" + stickerFolders[position]);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		if ((files != null) && (files.length > 0)) {
			// The listing gives bare file names, so each is rewritten to its full asset path:
			// a.png in folder f becomes stickers/f/a.png.
			for (int i = 0; i < files.length; i++) {
				files[i] = "stickers/" + stickerFolders[position] + "/" + files[i];
			}
		}

		final StickerGridAdapter adapter = new StickerGridAdapter(activity, files);

		// Replaces any adapter from an earlier creation of the same page, so getSticker reads the
		// current one.
		this.adapters.put(position, adapter);

		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_FLING) {
					if (!DeviceUtils.hasHoneycomb()) {
					}
				}
			}
		});

		// Once the GridView is laid out, its width gives the number of columns
		// and the width of each column; the column width is used as the item
		// height so the thumbnails are square.
		gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			public void onGlobalLayout() {
				// Sizing runs only while the adapter has no column count yet.
				if (adapter.numColumns == 0) {
					// Integer division runs before Math.floor. A width of 1080 with thumbSize 200
					// and spacing 16 gives 1080 / 216 = 5 columns and a column width of 1080 / 5 -
					// 16 = 200. A width of 0 before layout gives 0 columns, so the listener stays
					// registered for the next pass.
					final int numColumns = (int) Math.floor(gridView.getWidth() / (thumbSize + thumbSpacing));
					if (numColumns > 0) {
						final int columnWidth = (gridView.getWidth() / numColumns) - thumbSpacing;
						adapter.setNumColumns(numColumns);
						adapter.setItemHeight(columnWidth);

						// Removed after the first successful sizing. The API 16 method is used
						// where it exists, and the older spelling otherwise.
						if (DeviceUtils.hasJellyBean()) {
							gridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							gridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				}
			}
		});

		return page;
	}

	/**
	 * The page must have been created first, since SparseArray.get returns null for a key it
	 * doesn't hold.
	 */
	public String getSticker(int pageIndex, int itemIndex) {
		return this.adapters.get(pageIndex).getItemPath(itemIndex);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return stickerFolders.length;
	}

	/**
	 * instantiateItem returns the page view itself, so identity decides the match.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPage(container, position);
	}
}
