/*
 * Drags one collage image by shifting its FrameLayout margins, and those of its three handles, by
 * the same raw screen delta measured from the touch-down point. Raw coordinates are used because
 * they do not change as the view moves under the finger. On touch-down it highlights the touched
 * image, hides the handles of every other registered item, and records the starting margins.
 * Moving hides this item's handles. Lifting a finger shows the push and cancel handles again,
 * while the edit marker stays invisible.
 */
package com.CyreRo.pipCamera.views.touch;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.CyreRo.pipCamera.geometry.Point2;
import com.CyreRo.pipCamera.media.BitmapCache;
import com.CyreRo.pipCameraPlush.R;

class DragTouchListener implements View.OnTouchListener
{
	/**
	 * Cached on the first touch-down and changed in place on every move, then set back on their
	 * views.
	 */
	FrameLayout.LayoutParams pushParams, imageParams, cancelParams, editParams;
	int imageStartLeft, imageStartTop, pushStartLeft, pushStartTop, cancelStartLeft, cancelStartTop, editStartLeft, editStartTop;
	Point2 startPoint;
	private View pushView;
	private View cancelView;
	private View editView;

	DragTouchListener(View pushView, View cancelView, View editView)
	{
		this.pushView=pushView;
		this.cancelView=cancelView;
		this.editView=editView;
	}

	private Point2 touchPoint(MotionEvent event)
	{
		return new Point2((int) event.getRawX(), (int) event.getRawY());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int action=(event.getAction() & MotionEvent.ACTION_MASK);
		float dx, dy;
		Point2 newPoint;
		switch (action)
		{
			case MotionEvent.ACTION_CANCEL:
				break;
			case MotionEvent.ACTION_DOWN:

				v.setBackgroundResource(R.drawable.textview_bg);

				// Compared with the ids of the registered push views; items whose id differs are
				// treated as other collage items.
				int parentId = ((View) v.getParent()).getId();

				for (int i = 0; i < BitmapCache.pushViews.size(); i++)
				{
					if (parentId != BitmapCache.pushViews.get(i).getId()) //not the current image and its views
					{

						(BitmapCache.pushViews.get(i)).setVisibility(View.INVISIBLE);
						(BitmapCache.cancelViews.get(i)).setVisibility(View.INVISIBLE);

						// Each list index refers to the same item, because CollageItemView appends
						// to the four lists together.
						if (BitmapCache.editViews.get(i) != null) BitmapCache.editViews.get(i).setVisibility(View.INVISIBLE);
						if (BitmapCache.imageViews.get(i) != null)
						{
							(BitmapCache.imageViews.get(i)).setBackgroundColor(Color.TRANSPARENT);
						}
					}
				}

				// The params objects are fetched only once, but the starting margins are read
				// again on every touch-down, so each drag starts from the current position.
				if (imageParams == null) imageParams = (FrameLayout.LayoutParams) v.getLayoutParams();
				if (pushParams == null) pushParams = (FrameLayout.LayoutParams) pushView.getLayoutParams();
				if (cancelParams == null) cancelParams = (FrameLayout.LayoutParams) cancelView.getLayoutParams();
				if (editParams == null && editView != null) editParams = (FrameLayout.LayoutParams) editView.getLayoutParams();
				startPoint = touchPoint(event);
				imageStartLeft = imageParams.leftMargin;
				imageStartTop = imageParams.topMargin;
				pushStartLeft = pushParams.leftMargin;
				pushStartTop = pushParams.topMargin;
				cancelStartLeft = cancelParams.leftMargin;
				cancelStartTop = cancelParams.topMargin;
				if (editParams != null)
				{
					editStartLeft = editParams.leftMargin;
					editStartTop = editParams.topMargin;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:

				pushView.setVisibility(View.VISIBLE);
				cancelView.setVisibility(View.VISIBLE);
				if (editView != null) editView.setVisibility(View.INVISIBLE);

				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				pushView.setVisibility(View.VISIBLE);
				cancelView.setVisibility(View.VISIBLE);
				if (editView != null) editView.setVisibility(View.INVISIBLE);
				break;
			case MotionEvent.ACTION_MOVE:
				pushView.setVisibility(View.INVISIBLE);
				cancelView.setVisibility(View.INVISIBLE);
				if (editView != null) editView.setVisibility(View.INVISIBLE);

				newPoint = touchPoint(event);
				// Example: a touch-down at raw (100,200) and a move to (130,180) give dx=30 and
				// dy=-20, so an image at left 300 and top 250 moves to 330 and 230.
				dx = newPoint.x - startPoint.x;
				dy = newPoint.y - startPoint.y;
				imageParams.leftMargin = (int) (imageStartLeft + dx);
				imageParams.topMargin = (int) (imageStartTop + dy);
				v.setLayoutParams(imageParams);
				pushParams.leftMargin = (int) (pushStartLeft + dx);
				pushParams.topMargin = (int) (pushStartTop + dy);
				pushView.setLayoutParams(pushParams);
				cancelParams.leftMargin = (int) (cancelStartLeft + dx);
				cancelParams.topMargin = (int) (cancelStartTop + dy);
				cancelView.setLayoutParams(cancelParams);
				// The edit view is null-checked here but not when its params are captured on
				// touch-down.
				if (editView != null)
				{
					editParams.leftMargin = (int) (editStartLeft + dx);
					editParams.topMargin = (int) (editStartTop + dy);
					editView.setLayoutParams(editParams);

				}
				break;
		}
		// The event is not consumed.
		return false;
	}
}
