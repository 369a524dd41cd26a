package com.grid.listener;

import com.grid.background.Background;

/**
 * Events of a BackgroundDetailPanel, handed on by BackgroundPanel to the collage view.
 */
public interface OnBackgroundChangedListener {

    /** The detail panel's back button was pressed. */
    void onPanelClosed(int type);

    /** The gradient angle bar moved; angle runs from -180 to 180. */
    void onGradientAngleChanged(int type, float angle);

    /** The rotate button turned the selected gradient by 45 degrees. */
    void onBackgroundRotated(int type, Background background);

    /** A background item was tapped. */
    void onBackgroundSelected(int type, Background background);
}
