package com.grid.listener;

/**
 * Actions of the GridImagePanel on the collage photo at index.
 */
public interface OnCollageActionListener {

    /** Edit the photo in the photo editor and put the result in its place. */
    void onReplaceImage(int index);

    /** Pick another photo from the gallery for this place. */
    void onPickImage(int index);

    /** Apply filters to the photo. */
    void onEditImage(int index);

    /** Show the picked photo again instead of its edited copy. */
    void onRefreshImage(int index);
}
