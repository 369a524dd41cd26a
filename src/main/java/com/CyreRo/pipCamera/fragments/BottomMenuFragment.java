/*
 * Builds the photo editor's bottom tool bar: six buttons that share the activity's static typeface
 * and one click handler. The handler routes each tap by view id to the matching BottomMenuListener
 * method on the host, which is cast in onAttach. The style, filter and sticker callbacks receive
 * null for their list argument, so the host has to supply its own list.
 */
package com.CyreRo.pipCamera.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.CyreRo.pipCamera.activity.PhotoSaveActivity;
import com.CyreRo.pipCamera.views.HorizontalListView;
import com.CyreRo.pipCameraPlush.R;

public class BottomMenuFragment extends BaseFragment {
    private Button styleButton;
    private Button blurButton;
    private Button beautifyButton;
    private Button filtersButton;
    private Button stickersButton;
    private Button textButton;

    /**
     * The host activity, cast in onAttach; it stays null if the host does not implement
     * BottomMenuListener, and clickHandler checks for that.
     */
    private BottomMenuListener listener;

    public interface BottomMenuListener {
        void onStyleClick(View v, HorizontalListView pipViewList);

        void onFiltersClick(View v, HorizontalListView pipViewList);

        void onStickersClick(View v, HorizontalListView pipViewList);

        void onBeautifyClick(View v);

        void onBlurClicked(View v);

        void onTextClick(View v);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity hostActivity = (Activity) context;
        try {
            // A failed cast is caught and reported with a toast, so attaching never throws here.
            this.listener = (BottomMenuListener) hostActivity;
        } catch (ClassCastException e) {
            showToast(new ClassCastException(hostActivity.toString()) + ": must implement OnViewClickListener");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottomfragmentpipactivity, container, false);

        styleButton = (Button) view.findViewById(R.id.styles_bottomfragment_pipactivity);
        // Every button reads the same static PhotoSaveActivity.typeface and registers the single
        // clickHandler below.
        styleButton.setTypeface(PhotoSaveActivity.typeface);
        styleButton.setOnClickListener(clickHandler);

        blurButton = (Button) view.findViewById(R.id.blur_bottomfragment_pipactivity);
        blurButton.setTypeface(PhotoSaveActivity.typeface);
        blurButton.setOnClickListener(clickHandler);

        beautifyButton = (Button) view.findViewById(R.id.beautify_bottomfragment_pipactivity);
        beautifyButton.setTypeface(PhotoSaveActivity.typeface);
        beautifyButton.setOnClickListener(clickHandler);

        filtersButton = (Button) view.findViewById(R.id.filters_bottomfragment_pipactivity);
        filtersButton.setTypeface(PhotoSaveActivity.typeface);
        filtersButton.setOnClickListener(clickHandler);

        stickersButton = (Button) view.findViewById(R.id.stickers_bottomfragment_pipactivity);
        stickersButton.setTypeface(PhotoSaveActivity.typeface);
        stickersButton.setOnClickListener(clickHandler);

        textButton = (Button) view.findViewById(R.id.text_bottomfragment_pipactivity);
        textButton.setTypeface(PhotoSaveActivity.typeface);
        textButton.setOnClickListener(clickHandler);

        return view;
    }

    /**
     * Shared by all six buttons; the id of the tapped view alone selects which callback runs.
     */
    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Covers a host that failed the cast in onAttach, showing a toast instead of calling
            // through a null listener.
            if (listener == null) {
                showToast("click listener have not been initialised");
                return;
            }

            // An id that matches no case is ignored, so adding a button also needs a case here.
            switch (v.getId()) {

                case R.id.styles_bottomfragment_pipactivity:
                    listener.onStyleClick(v, null);
                    break;
                case R.id.blur_bottomfragment_pipactivity:
                    // Blur, beautify and text callbacks take only the tapped view.
                    listener.onBlurClicked(v);
                    break;
                case R.id.beautify_bottomfragment_pipactivity:
                    listener.onBeautifyClick(v);
                    break;
                case R.id.filters_bottomfragment_pipactivity:
                    listener.onFiltersClick(v, null);
                    break;
                case R.id.stickers_bottomfragment_pipactivity:
                    listener.onStickersClick(v, null);
                    break;
                case R.id.text_bottomfragment_pipactivity:
                    listener.onTextClick(v);
                    break;
            }
        }
    };
}
