/*
 * An empty FragmentActivity: onCreate only calls the superclass and sets no content.
 */
package com.CyreRo.pipCamera.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

public class PhotoEditorActivity extends FragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
