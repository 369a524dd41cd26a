/*
 * Hosts a blur-strength seek bar with OK and cancel buttons and forwards the user's choices to a
 * host implementing BlurFragmentListener. The strength lives in progress, which the host can push
 * through updateProgress before or after the view exists; onCreateView applies it once the seek
 * bar is inflated. Only user drags are reported back, so values set from code do not loop back to
 * the host.
 */
package com.CyreRo.pipCamera.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.CyreRo.pipCameraPlush.R;

public class BlurFragment extends BaseFragment {

    /**
     * Current blur strength, 20 by default; once applied to the bar it is held between 0 and the
     * maximum of 50.
     */
    private int progress = 20;
    private SeekBar seekBar;
    private BlurFragmentListener listener;

    /**
     * Stores the value even before the view is created; onCreateView later reapplies it through
     * this same method.
     */
    public void updateProgress(int progress) {
        this.progress = progress;
        if (seekBar != null) {
            seekBar.setProgress(this.progress);
        }
    }

    public interface BlurFragmentListener {
        void onBlurProgressChanged(int progress);

        void onBlurOkClick();

        void onBlurCancelClick();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Activity hostActivity = (Activity) context;
        try {
            this.listener = (BlurFragmentListener) hostActivity;
        } catch (final ClassCastException e) {
            showToast(new ClassCastException(hostActivity.toString()) + ": must implement onBlurSeekBaarProgressed");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.blurfragment, container, false);
        seekBar = (SeekBar) view.findViewById(R.id.seekBar2_blurfragment);
        // Progress is set while the default maximum of 100 still applies, and setMax(50) then
        // clamps it, so a stored 70 ends up as 50.
        seekBar.setProgress(progress);
        seekBar.setMax(50);
        seekBar.setOnSeekBarChangeListener(seekBarListener);

        ImageButton okButton = (ImageButton) view.findViewById(R.id.okButton_blurFragment);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBlurOkClick();

            }
        });

        ImageButton cancleButton = (ImageButton) view.findViewById(R.id.cancleButton_blurFragment);
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBlurCancelClick();

            }
        });
        // Reapplies progress after the maximum is final, so the bar shows the stored value within
        // 0 to 50.
        updateProgress(progress);
        return view;
    }

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Calls made through setProgress arrive with fromUser false and are ignored, so
            // updateProgress never notifies the host.
            if (fromUser) {
                listener.onBlurProgressChanged(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    };

}
