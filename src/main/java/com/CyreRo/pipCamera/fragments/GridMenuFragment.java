/*
 * Shows the photo grid screen's four menu buttons and forwards taps to a host implementing
 * GridMenuListener. The fragment itself is the click listener for every button. Taps are ignored
 * while no listener is set or while the static PhotoGridActivity.fragmentShown flag is true, so
 * that flag gates every menu action.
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

import com.CyreRo.pipCamera.activity.PhotoGridActivity;
import com.CyreRo.pipCamera.activity.PhotoSaveActivity;
import com.CyreRo.pipCameraPlush.R;

public class GridMenuFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cast from the host in onAttach; null when the host does not implement the interface.
     */
    private GridMenuListener listener;

    public interface GridMenuListener {
        void onGridClick();

        void onStyleClick();

        void onTextClick();

        void onStickersClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity hostActivity = (Activity) context;
        try {
            this.listener = (GridMenuListener) hostActivity;
        } catch (final ClassCastException e) {
            // Only a toast reports the failed cast, so attaching continues and listener stays
            // null.
            showToast(new ClassCastException(hostActivity.toString()) + ": must implement ButtonPhotoGridFragment.ViewClickListener");
        }
    }

    @Override
    public void onClick(View v) {

        // Covers a host that failed the cast in onAttach, so no callback is made on null.
        if (listener == null) {
            showToast("ButtonPhotoGridFragment.ViewClickListener is null");
            return;
        }
        // Static flag owned by PhotoGridActivity; while it is true every button tap is dropped
        // without feedback.
        if (PhotoGridActivity.fragmentShown) return;
        // Ids outside these four cases fall through without any callback.
        switch (v.getId()) {
            case R.id.grid_buttomfragment_photogrid:
                listener.onGridClick();
                break;
            case R.id.style_buttomfragment_photogrid:
                listener.onStyleClick();
                break;
            case R.id.text_buttomfragment_photogrid:
                listener.onTextClick();
                break;
            case R.id.stickers_buttomfragment_photogrid:
                listener.onStickersClick();
                break;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.buttonfragmentphotogrid, container, false);

        Button gridButton = (Button) view.findViewById(R.id.grid_buttomfragment_photogrid);
        // Each button uses the shared static typeface and this fragment as its click listener.
        gridButton.setTypeface(PhotoSaveActivity.typeface);
        gridButton.setOnClickListener(this);

        Button styleButton = (Button) view.findViewById(R.id.style_buttomfragment_photogrid);
        styleButton.setTypeface(PhotoSaveActivity.typeface);
        styleButton.setOnClickListener(this);

        Button textButton = (Button) view.findViewById(R.id.text_buttomfragment_photogrid);
        textButton.setTypeface(PhotoSaveActivity.typeface);
        textButton.setOnClickListener(this);

        Button stickersButton = (Button) view.findViewById(R.id.stickers_buttomfragment_photogrid);
        stickersButton.setTypeface(PhotoSaveActivity.typeface);
        stickersButton.setOnClickListener(this);

        return view;
    }
}
