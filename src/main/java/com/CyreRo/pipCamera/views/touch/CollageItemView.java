/*
 * Wraps one collage bitmap in a view inflated from a layout that holds the image plus three handle
 * views: a push handle for rotate/scale, a cancel handle that opens an options menu, and an edit
 * marker. The constructor registers all four views in the shared BitmapCache lists, so
 * DragTouchListener can hide the handles of every other item when this one is touched. Sizes and
 * margins are set once, on the first measure pass. The menu's edit and filter actions replace the
 * bitmap through callbacks, which recycle the old one first.
 */
package com.CyreRo.pipCamera.views.touch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.CyreRo.pipCamera.activity.PhotoSaveActivity;
import com.CyreRo.pipCamera.media.BitmapCache;
import com.CyreRo.pipCamera.media.ComponentLauncher;
import com.CyreRo.pipCameraPlush.R;
import com.renrenix.activity.EffectActivity;
import com.renrenix.util.EffectHelper;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.modules.components.TuSdkComponent;

public class CollageItemView extends LinearLayout
{

	private Context context;
	/**
	 * Replaced by both result callbacks below, so always read it through this field rather than
	 * caching it.
	 */
	public Bitmap bitmap;
	private ImageView imageView, pushView;
	private ImageView cancelView, editView;
	/**
	 * Stamped on the inflated root and on all three handles, and returned by getId, so the drag
	 * listener can match an image's parent to its handles by id.
	 */
	int id;
	private Drawable pushDrawable, cancelDrawable, editDrawable;
	/**
	 * Only set to true in the shown code, so the offset branch in layoutChildren is not reached
	 * unless something else clears it.
	 */
	private boolean centered = true;
	private float imageWidth, imageHeight, pushWidth, pushHeight, cancelWidth, cancelHeight, editHeight, editWidth;
	private int leftOffset = 0, topOffset = 0;
	/**
	 * Guards ensureLayout so that children are positioned once, not on every measure pass.
	 */
	private boolean laidOut = false;
	private ViewGroup parentView;

	public CollageItemView(Context context, ViewGroup parentView, Bitmap bitmap, int id)
	{
		super(context);
		this.context = context;
		this.id = id;
		this.bitmap = bitmap;
		this.parentView = parentView;
		// The bitmap must already be assigned because loadDimensions reads its pixel size; a null
		// bitmap throws here.
		loadDimensions();
		View itemRoot = View.inflate(context, R.layout.singlefinger_test_image_view, null);
		itemRoot.setId(id);
		addView(itemRoot, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageView = (ImageView) itemRoot.findViewById(R.id.view);
		pushView = (ImageView) itemRoot.findViewById(R.id.push_view);
		cancelView = (ImageView) itemRoot.findViewById(R.id.cancel_view);
		editView = (ImageView) itemRoot.findViewById(R.id.edit_view);
		pushView.setId(id);
		cancelView.setId(id);
		editView.setId(id);
		// The push handle rotates and scales the image, and dragging the image moves it together
		// with all three handles.
		pushView.setOnTouchListener(new RotateScaleTouchListener(imageView, cancelView, editView));
		imageView.setOnTouchListener(new DragTouchListener(pushView, cancelView, editView));

		// The four lists are appended together, so index i in each refers to the same item.
		BitmapCache.pushViews.add(pushView);
		BitmapCache.cancelViews.add(cancelView);
		BitmapCache.editViews.add(editView);
		BitmapCache.imageViews.add(imageView);

		cancelView.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Captured before the menu opens; delete hands this parent to
				// BitmapCache.removeItem.
				final View parent = (View) v.getParent();
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					// A finger lift on the cancel handle counts as a click and opens the item
					// menu, anchored at the edit view.
					case MotionEvent.ACTION_UP: //For Click event
						PopupMenu popup = new PopupMenu(getContext(), editView);
						MenuInflater inflater = popup.getMenuInflater();
						inflater.inflate(R.menu.edit_option_collage_maker_child, popup.getMenu());
						popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
						{
							public boolean onMenuItemClick(MenuItem item)
							{
								switch (item.getItemId())
								{
									case R.id.beautify_collage_maker_child:
										// Sends the current bitmap to the component editor;
										// ComponentDelegate swaps in the result.
										ComponentLauncher.editImage((Activity) getContext(), CollageItemView.this.bitmap, new ComponentDelegate());
										break;
									case R.id.filter_collage_maker_child:
										// Filters-only mode; the edited bitmap comes back through
										// EffectFilterCallback, not through onActivityResult.
										EffectHelper.setBitmap(CollageItemView.this.bitmap,true,true);
										EffectHelper.getInstance().setCallback(new EffectFilterCallback());
										Intent intent = new Intent(getContext(),EffectActivity.class);
										intent.putExtra("onlyFilters",true);
										((Activity)getContext()).startActivityForResult(intent, 0);
										break;
									case R.id.flipX_collage_maker_child:
										// Toggles between 0 and -180 degrees around the Y axis,
										// which mirrors the image horizontally; calling it twice
										// restores the image.
										imageView.setRotationY(imageView.getRotationY() == -180 ? 0 : -180);
										imageView.invalidate();
										break;
									case R.id.del_collage_maker_child:
										BitmapCache.removeItem((Activity) context, parent, parentView);
										break;
								}
								return true;
							}
						});
						popup.show();
						break;

					case MotionEvent.ACTION_DOWN:
						break;
					case MotionEvent.ACTION_POINTER_UP:
						break;
					case MotionEvent.ACTION_MOVE:
						break;
				}
				// Returning false leaves the event unconsumed.
				return false;
			}
		});

	}

	/**
	 * Sizes the image to the bitmap's pixel size and puts each handle centered on a corner of it:
	 * push on the bottom-right, cancel on the bottom-left and edit on the top-right.
	 */
	private void layoutChildren(int parentWidth, int parentHeight)
	{
		if (null != bitmap) imageView.setImageBitmap(bitmap);
		if (null != pushDrawable) pushView.setBackgroundDrawable(pushDrawable);
		if (null != cancelView) cancelView.setBackgroundDrawable( cancelDrawable);
		if (null != editView) editView.setBackgroundDrawable( editDrawable);
		FrameLayout.LayoutParams params;
		params = (FrameLayout.LayoutParams) imageView.getLayoutParams();
		params.width = (int) imageWidth;
		params.height = (int) imageHeight;
		int x = 0;
		int y = 0;
		// Example: a parent of 1000x800 with a 400x300 image gives x=300 and y=250.
		if (centered)
		{
			x = parentWidth / 2 - (params.width) / 2;
			y = parentHeight / 2 - (params.height) / 2;
		}
		else
		{
			// Offsets are used only when they are positive; otherwise that axis stays at 0.
			if (leftOffset > 0)
			{
				x = leftOffset;
			}
			if (topOffset > 0)
			{
				y = topOffset;
			}
		}
		params.leftMargin = x;
		params.topMargin = y;
		imageView.setLayoutParams(params);
		params = (FrameLayout.LayoutParams) pushView.getLayoutParams();
		params.width = (int) pushWidth;
		params.height = (int) pushHeight;
		// Continuing the example with a 40 px push handle: left = 300+400-20 = 680 and top =
		// 250+300-20 = 530.
		params.leftMargin = (int) (x + imageWidth - (pushWidth) / 2);
		params.topMargin = (int) (y + imageHeight - (pushHeight) / 2);
		pushView.setLayoutParams(params);
		params = (FrameLayout.LayoutParams) cancelView.getLayoutParams();
		params.width = (int) cancelWidth;
		params.height = (int) cancelHeight;
		params.leftMargin = (int) (x - cancelWidth / 2);
		params.topMargin = (int) (y + imageHeight - cancelHeight / 2);
		cancelView.setLayoutParams(params);
		params = (FrameLayout.LayoutParams) editView.getLayoutParams();
		params.width = (int) editWidth;
		params.height = (int) editHeight;
		params.leftMargin = (int) (x + imageWidth - editWidth / 2);
		params.topMargin = (int) (y -  editHeight / 2);
		editView.setLayoutParams(params);
	}

	/**
	 * Returns before setting laidOut while there are no layout params, so the next measure pass
	 * tries again.
	 */
	private void ensureLayout(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (getLayoutParams() == null) return;
		if (laidOut) return;
		laidOut = true;
		// For MATCH_PARENT it takes the size from the measure spec; otherwise it uses the explicit
		// width from the params.
		int w = getLayoutParams().width == LayoutParams.MATCH_PARENT ? MeasureSpec.getSize(widthMeasureSpec) : getLayoutParams().width;
		int h = getLayoutParams().height == LayoutParams.MATCH_PARENT ? MeasureSpec.getSize(heightMeasureSpec) : getLayoutParams().height;
		layoutChildren(w, h);
	}

	/**
	 * Resets placement to centered and reloads the image size and the handle drawables and sizes;
	 * push and cancel handles are 30 dip.
	 */
	public void loadDimensions()
	{
		centered = true;
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		if (Build.VERSION.SDK_INT >= 21) pushDrawable = getResources().getDrawable(R.mipmap.push_btn, getContext().getTheme());
		else pushDrawable = getResources().getDrawable(R.mipmap.push_btn);
		pushWidth = PhotoSaveActivity.dipToPixels(30, getContext());
		pushHeight = PhotoSaveActivity.dipToPixels(30, getContext());
		leftOffset = 0;
		topOffset = 0;
		if (Build.VERSION.SDK_INT >= 21) cancelDrawable = getResources().getDrawable(R.mipmap.ic_seek_thumb, getContext().getTheme());
		else cancelDrawable = getResources().getDrawable(R.mipmap.ic_seek_thumb);
		cancelWidth = PhotoSaveActivity.dipToPixels(30, getContext());
		cancelHeight = PhotoSaveActivity.dipToPixels(30, getContext());
		editDrawable = getResources().getDrawable(R.drawable.icon);
		// The edit marker is 50 raw pixels and is not converted from dip.
		editWidth = 50;
		editHeight = 50;
	}

	/**
	 * Clears the highlight background that DragTouchListener sets on touch-down as well as hiding
	 * the handles.
	 */
	public void hideControls()
	{
		cancelView.setVisibility(View.GONE);
		pushView.setVisibility(View.GONE);
		imageView.setBackgroundColor(Color.TRANSPARENT);
		editView.setVisibility(View.GONE);
	}

	@Override
	public int getId()
	{
		return id;
	}

	/**
	 * Positions the children before super measures them, so the first measurement already sees the
	 * final sizes and margins.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		ensureLayout(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	class EffectFilterCallback implements EffectHelper.BitmapCallback
	{
		@Override
		public void onBitmapReady(Bitmap bmp)
		{
			if (bmp != null)
			{
				// A null result keeps the current bitmap; the view is invalidated either way.
				if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
				bitmap = bmp;
				imageView.setImageBitmap(bitmap);
			}
			invalidate();
		}
	}

	class ComponentDelegate implements TuSdkComponent.TuSdkComponentDelegate
	{
		@Override
		public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment)
		{
			// Same swap as the filter callback, but the new image comes from result.image.
			if (result.image != null)
			{
				if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
				bitmap = result.image;
				imageView.setImageBitmap(bitmap);
			}
			invalidate();
		}
	}
}
