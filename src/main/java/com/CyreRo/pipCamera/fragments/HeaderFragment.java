package com.CyreRo.pipCamera.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.CyreRo.pipCamera.activity.PhotoSaveActivity;
import com.CyreRo.pipCameraPlush.R;

/**
 * Header fragment showing a title and the SaveImage icon.
 */

public class HeaderFragment extends BaseFragment {

    // This listener is to notify activity back what has happened here.
    private SaveIconListener listener;

    public HeaderFragment() {
    }

    // Shows the name passed in the "fragmentname" argument.
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.header_fragment_pipactivity, container, false);

        Bundle bundle = getArguments();
        // Arguments must be set before the view is created. A missing "fragmentname" key makes the
        // title read "null".
        String fragmentName = bundle.getString("fragmentname");

        TextView textView = (TextView) view.findViewById(R.id.text_header_fragment_pipactivity);
        textView.setTypeface(PhotoSaveActivity.typeface);
        // Appending "" turns a null name into the text "null".
        textView.setText(fragmentName + "");

        ImageView saveIcon = (ImageView) view.findViewById(R.id.saveicon_header_pipactivity);
        saveIcon.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // listener is null when the host does not implement SaveIconListener; a
                        // toast is shown instead.
                        if (listener != null) {
                            listener.onSaveIconClick(view);
                        } else {
                            showToast(getActivity().toString() + " ViewClickLIstener is null");
                        }
                    }
                }
        );

        return view;
    }

    /**
     * The host activity must implement SaveIconListener.
     *
     * @param context current activity
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Activity activity = (Activity) context;
        try {
            // listener stays null if the cast fails, and clicks then only show a toast.
            listener = (SaveIconListener) activity;
        } catch (ClassCastException e) {
            showToast(new ClassCastException(activity.toString()) + ": must implement ViewClickListener");
        }
    }

    /**
     * This interface sends the header icon
     * click action to host activity.
     */
    public interface SaveIconListener {

        /**
         * Triggered when user click saveIcon.
         *
         * @param view click
         */
        void onSaveIconClick(View view);
    }
}
