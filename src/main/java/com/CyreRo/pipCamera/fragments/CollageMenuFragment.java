/*
 * Provides the collage editor's four action buttons (add photo, add text, stickers and background)
 * and relays taps to a host that implements CollageMenuListener. The host is cast once in
 * onAttach. onCreateView gives each button the shared static typeface and one click handler that
 * dispatches by view id.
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
import com.CyreRo.pipCameraPlush.R;

public class CollageMenuFragment extends BaseFragment {

    /**
     * Set in onAttach from the host activity; it remains null when the host lacks the interface.
     */
    private CollageMenuListener listener;

    public interface CollageMenuListener {

        void addPhotoClick(View v);

        void stickerClick(View v);

        void addTextClick(View v);

        void backgroundClick(View v);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity hostActivity = (Activity) context;
        try {
            this.listener = (CollageMenuListener) hostActivity;
        } catch (final ClassCastException e) {
            // The toast text carries only the exception class name, not the host's name, and
            // listener stays null afterwards.
            showToast(new ClassCastException().toString() + " must implemets ButtonUiCollageFragment.ClickListener to its parent");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.buttonuicollagefragment, container, false);

        Button addPhotobutton = (Button) view.findViewById(R.id.addphoto_buttonUicollagefragment);
        // All four buttons use PhotoSaveActivity's static typeface and the same clickHandler.
        addPhotobutton.setTypeface(PhotoSaveActivity.typeface);
        addPhotobutton.setOnClickListener(clickHandler);

        Button addTextbutton = (Button) view.findViewById(R.id.addText_buttonUicollagefragment);
        addTextbutton.setTypeface(PhotoSaveActivity.typeface);
        addTextbutton.setOnClickListener(clickHandler);

        Button stickerbutton = (Button) view.findViewById(R.id.stickers_buttonUicollagefragment);
        stickerbutton.setTypeface(PhotoSaveActivity.typeface);
        stickerbutton.setOnClickListener(clickHandler);

        Button backgroundButton = (Button) view.findViewById(R.id.background_buttonUicollagefragment);
        backgroundButton.setTypeface(PhotoSaveActivity.typeface);
        backgroundButton.setOnClickListener(clickHandler);

        return view;
    }

    private View.OnClickListener clickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Taps are dropped with a toast when the host cast failed, so no callback runs on a
            // null listener.
            if (listener == null) {
                showToast("click listener have not been initialised");
                return;
            }

            // Each button id maps to exactly one callback; any other id does nothing.
            switch (v.getId()) {
                case R.id.background_buttonUicollagefragment:
                    listener.backgroundClick(v);
                    break;
                case R.id.addphoto_buttonUicollagefragment:
                    listener.addPhotoClick(v);
                    break;
                case R.id.stickers_buttonUicollagefragment:
                    listener.stickerClick(v);
                    break;
                case R.id.addText_buttonUicollagefragment:
                    listener.addTextClick(v);
                    break;
            }
        }
    };
}
