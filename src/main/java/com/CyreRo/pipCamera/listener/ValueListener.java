package com.CyreRo.pipCamera.listener;

/**
 * Reports a tap on a grid cell: one that has no picture yet, or one that has.
 */
public interface ValueListener {
	public void onEmptyCellTap(int cellId);
	public void onFilledCellTap(int cellId);
}
