/*
 * Common base for the editor fragments that keeps a typed reference to the host PhotoSaveActivity
 * and offers a long toast helper.
 */
package com.CyreRo.pipCamera.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.CyreRo.pipCamera.activity.PhotoSaveActivity;

public class BaseFragment extends Fragment {

    public PhotoSaveActivity activity;

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg + "", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which runs after onAttach and before onCreateView, so subclasses can
        // use activity while building views but not while attaching.
        activity = (PhotoSaveActivity) getActivity();
    }
}
