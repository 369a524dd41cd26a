/*
 * Shows a horizontal strip of background icons built from the img_back string array and reports
 * the picked entry, or a cancel, to the host activity. The host is cast to
 * BackgroundFragmentListener in onAttach. onCreateView then loads the names, wires the cancel
 * button and fills the list, so the adapter and the item click handler index the same
 * backgroundNames array.
 */
package com.CyreRo.pipCamera.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.CyreRo.pipCamera.adapter.ResourceIconAdapter;
import com.CyreRo.pipCamera.views.HorizontalListView;
import com.CyreRo.pipCameraPlush.R;

public class BackgroundFragment extends BaseFragment {

    private HorizontalListView listView;
    private BackgroundFragmentListener listener;
    /**
     * Names loaded from the img_back resource in onCreateView; the click handler maps a tapped
     * position back into this array, so the adapter must be built from this same instance.
     */
    String backgroundNames[];

    public interface BackgroundFragmentListener {
        void onBackgroundCancel();

        void onBackgroundSelected(String background, int position);
    }

    /**
     * Skips adapter setup when the array is null or empty, leaving the list blank and with no
     * click handler. Runs from onCreateView, after onCreate has set the inherited activity and
     * after listView is found.
     */
    private void populateList() {
        if (backgroundNames == null || backgroundNames.length <= 0) return;

        ResourceIconAdapter adapter = new ResourceIconAdapter(activity, backgroundNames);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position comes from the adapter built on backgroundNames, so tapping the third
            // icon reports the third name together with 2.
            listener.onBackgroundSelected(backgroundNames[position], position);
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity hostActivity = (Activity) context;
        try {
            // The host must implement the interface; otherwise only a toast is shown and listener
            // keeps its null value.
            this.listener = (BackgroundFragmentListener) hostActivity;
        } catch (final ClassCastException e) {
            showToast(new ClassCastException(hostActivity.toString()) + ": must implement BackgroundViewClick");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pipviewfragment, container, false);
        backgroundNames = activity.getResources().getStringArray(R.array.img_back);

        ImageButton cancleButton = (ImageButton) view.findViewById(R.id.cancleFragmet_stickerviewfragment);
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBackgroundCancel();
            }
        });

        listView = (HorizontalListView) view.findViewById(R.id.stickerViewScrollList);
        populateList();
        return view;
    }
}
