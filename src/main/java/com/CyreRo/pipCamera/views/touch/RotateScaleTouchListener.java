/*
 * Rotates and scales a collage image from its push handle, measured around the image's center as
 * it stood at touch-down. Touch points are built in parent coordinates from the push view's
 * margins plus the event's local offset. Scale is the ratio of the current and starting distances
 * from the center, and the margins shift by half the size change, so the center stays put.
 * Rotation is the angle between the start and current vectors, added to the rotation at
 * touch-down. Moves of under 5 px on both axes are skipped.
 */
package com.CyreRo.pipCamera.views.touch;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.CyreRo.pipCamera.geometry.Point2;

class RotateScaleTouchListener implements View.OnTouchListener
{
	private FrameLayout.LayoutParams pushParams, imageParams, cancelParams, editParams;
	/**
	 * The -1 sentinel lets a move pass the threshold when no touch-down was recorded.
	 */
	float lastRawX = -1, lastRawY = -1;
	private Point2 centerPoint;
	int pushWidth, pushHeight, imageStartWidth, imageStartHeight, imageStartLeft, imageStartTop, startRotation, pushStartLeft, pushStartTop, cancelWidth, cancelHeight, cancelStartLeft, cancelStartTop, editWidth, editHeight, editStartLeft, editStartTop;
	private View cancelView;
	private View editView;
	Point2 touchStart;
	double lastAngle;
	private View imageView;

	public RotateScaleTouchListener(View imageView, View cancelView, View editView)
	{
		this.imageView=imageView;
		this.cancelView=cancelView;
		this.editView=editView;
	}

	private float distance(Point2 p1, Point2 p2)
	{
		// Truncates the distance to two decimals: sqrt(2) = 1.41421 becomes 141 and then 1.41.
		return ((int) (Math.sqrt((p1.x - p2.x) * (p1.x - p2.x) + (p1.y - p2.y) * (p1.y - p2.y)) * 100)) / 100.0F;
	}

	private Point2 pointFromEvent(FrameLayout.LayoutParams params, MotionEvent event)
	{
		// Example: a push margin of 350 and a local x of 12 give a parent x of 362.
		return new Point2(params.leftMargin + (int) event.getX(), params.topMargin + (int) event.getY());
	}

	private Point2 rotatePoint(Point2 center, Point2 point, float angle)
	{
		// Keeps the point's distance from the center and adds angle, in degrees, to its direction.
		// The direction comes from acos of the x offset, so it lies in 0..180 and ignores the sign
		// of y. Example: center (0,0), point (10,0) and 90 degrees give (0,10).
		float dist = distance(center, point);
		double angle_radians = angle * 3.14159265359 / 180;
		int x2 = (int) (center.x + (dist) * Math.cos(angle_radians + Math.acos((point.x - center.x) / dist)));
		int y2 = (int) (center.y + (dist) * Math.sin(angle_radians + Math.acos((point.x - center.x) / dist)));
		return new Point2(x2, y2);
	}

	private void updateCenter()
	{
		// Uses the laid-out, unrotated bounds; rotation pivots on the center, so the rotation does
		// not change this point.
		int cx = imageView.getLeft() + imageView.getWidth() / 2;
		int cy = imageView.getTop() + imageView.getHeight() / 2;
		centerPoint = new Point2(cx, cy);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		int action=(event.getAction() & MotionEvent.ACTION_MASK);
		float newDist, rawX, rawY, theta;
		int newWidth, newHeight;
		double angle;
		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				// All three handles stay hidden for the whole gesture.
				v.setVisibility(View.INVISIBLE);
				cancelView.setVisibility(View.INVISIBLE);
				editView.setVisibility(View.INVISIBLE);
				pushParams = (FrameLayout.LayoutParams) v.getLayoutParams();
				imageParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
				cancelParams = (FrameLayout.LayoutParams) cancelView.getLayoutParams();
				editParams = (FrameLayout.LayoutParams) editView.getLayoutParams();
				// Every starting size, margin and rotation is captured here, and each move is
				// computed from these values rather than from the previous move.
				touchStart = pointFromEvent(pushParams, event);
				imageStartWidth = imageParams.width;
				imageStartHeight = imageParams.height;
				imageStartLeft = imageParams.leftMargin;
				imageStartTop = imageParams.topMargin;
				startRotation = (int) imageView.getRotation();
				pushStartLeft = pushParams.leftMargin;
				pushStartTop = pushParams.topMargin;
				this.pushWidth = pushParams.width;
				this.pushHeight = pushParams.height;
				lastRawX = event.getRawX();
				lastRawY = event.getRawY();
				cancelStartLeft = cancelParams.leftMargin;
				cancelStartTop = cancelParams.topMargin;
				cancelWidth = cancelParams.width;
				cancelHeight = cancelParams.height;
				editStartLeft = editParams.leftMargin;
				editStartTop = editParams.topMargin;
				editWidth = editParams.width;
				editHeight = editParams.height;
				// The center is taken once per gesture, which matches scaling that keeps the
				// center fixed.
				updateCenter();
				break;
			case MotionEvent.ACTION_UP:
				v.setVisibility(View.VISIBLE);
				cancelView.setVisibility(View.VISIBLE);
				editView.setVisibility(View.INVISIBLE);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				v.setVisibility(View.INVISIBLE);
				cancelView.setVisibility(View.INVISIBLE);
				editView.setVisibility(View.INVISIBLE);
				rawX = event.getRawX();
				rawY = event.getRawY();
				// Drops jitter: both axes must move less than 5 px from the last accepted point
				// for the event to be ignored.
				if (lastRawX == -1 || Math.abs(rawX - lastRawX) >= 5 || Math.abs(rawY - lastRawY) >= 5)
				{
					lastRawX = rawX;
					lastRawY = rawY;
					Point2 cp = centerPoint, touchPoint = touchStart, newPoint = pointFromEvent(pushParams, event);
					newDist = distance(cp, newPoint);
					float startDist = distance(cp, touchPoint);
					// Example: a start distance of 100 and a new distance of 150 give 1.5, so
					// 400x300 becomes 600x450 and the margins shift by -100 and -75.
					float scale = newDist / startDist;
					newWidth = (int) (imageStartWidth * scale);
					newHeight = (int) (imageStartHeight * scale);
					imageParams.leftMargin = imageStartLeft - (newWidth - imageStartWidth) / 2;
					imageParams.topMargin = imageStartTop - (newHeight - imageStartHeight) / 2;
					imageParams.width = newWidth;
					imageParams.height = newHeight;
					imageView.setLayoutParams(imageParams);
					// angle between the start and current touch vectors around the centre
					angle = Math.acos(((touchPoint.x - cp.x) * (newPoint.x - cp.x) + (touchPoint.y - cp.y) * (newPoint.y - cp.y)) / (startDist * newDist)) * 180 / 3.14159265359;
					// acos gives NaN if the dot ratio falls outside [-1,1] or a distance is zero;
					// the angle then snaps to 180 or 0, whichever side of 90..270 the last angle
					// was on.
					if (Double.isNaN(angle))
					{
						if (lastAngle >= 90 && lastAngle <= 270)
						{
							angle = 180;
						}
						else
						{
							angle = 0;
						}
					}
					else
					{
						// A negative cross product means the turn goes the other way, so the angle
						// becomes 360 minus itself. Example: start vector (100,0) and current
						// vector (0,-100) give 90, which becomes 270.
						if ((newPoint.y - cp.y) * (touchPoint.x - cp.x) < (touchPoint.y - cp.y) * (newPoint.x - cp.x))
						{
							angle = 360 - angle;
						}
					}
					lastAngle = angle;
					// Example: a start rotation of 350 and an angle of 20 give 10.
					theta = (float) (angle + startRotation) % 360;
					imageView.setRotation(theta);
					// The push handle follows the rotated bottom-right corner and the cancel view
					// the rotated bottom-left (rotatePoint's acos drops the sign of the top-left
					// point's y), each centered on its corner. The corners come from the new
					// params, since the view's bounds change only at the next layout pass.
					Point2 rp = rotatePoint(cp, new Point2(imageParams.leftMargin + newWidth, imageParams.topMargin + newHeight), theta);
					pushParams.leftMargin = (int) (rp.x - pushWidth / 2);
					pushParams.topMargin = (int) (rp.y - pushHeight / 2);
					v.setLayoutParams(pushParams);
					Point2 crp = rotatePoint(cp, new Point2(imageParams.leftMargin, imageParams.topMargin), theta);
					cancelParams.leftMargin = (int) (crp.x - cancelWidth / 2);
					cancelParams.topMargin = (int) (crp.y - cancelHeight / 2);
					cancelView.setLayoutParams(cancelParams);
				}
				break;
		}
		// The event is not consumed.
		return false;
	}
}
