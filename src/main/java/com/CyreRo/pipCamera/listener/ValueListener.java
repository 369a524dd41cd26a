package com.CyreRo.pipCamera.listener;

/**
 * Reports a change up or down by the given step.
 */
public interface ValueListener {
	public void onIncrease(int step);
	public void onDecrease(int step);
}
