/*
 * Callback contract that passes a raw MotionEvent to its implementer.
 */
package com.CyreRo.pipCamera.listener;

import android.view.MotionEvent;

public interface TouchListener {
	public void onTouch(MotionEvent me); 
}
