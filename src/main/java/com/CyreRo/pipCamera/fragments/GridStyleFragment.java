/*
 * Offers three style buttons (shape, frame, background) that switch one panel between a seek-bar
 * area and a horizontal image list. Shape shows the border and radius bars and styles their text.
 * A user drag on either bar is reported to the host through onSeekBarChanged, with isBorder
 * telling which bar moved. Frame and background list the files under the asset folders
 * images/frames or images/texture and show them through StyleImageAdapter. The tapped asset path
 * goes to the host through onOptionSelected, with isBackground false or true. The host must
 * implement StyleClickListener and, for the shape panel, be a PhotoGridActivity whose gridFragment
 * supplies the grid type.
 */
package com.CyreRo.pipCamera.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.CyreRo.pipCamera.activity.PhotoGridActivity;
import com.CyreRo.pipCamera.activity.PhotoSaveActivity;
import com.CyreRo.pipCamera.views.HorizontalListView;
import com.CyreRo.pipCamera.views.PhotoGridView;
import com.CyreRo.pipCameraPlush.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * This fragment allows user to change grid style and shape.
 */

public class GridStyleFragment extends BaseFragment implements View.OnClickListener {

    /**
     * This container and optionList share one area; onClick makes one VISIBLE and the other
     * INVISIBLE, so both keep their layout space.
     */
    private LinearLayout seekBarContainer;
    private HorizontalListView optionList;

    private StyleClickListener listener;
    private int thumbSize;          // This is used to set image view width, height for option image

    /**
     * Found in onCreateView, but they get listeners only when the shape button is first pressed,
     * through setupSeekBars.
     */
    private SeekBar borderSeekBar, radiusSeekBar;

    public GridStyleFragment() {
    }

    /**
     * The context is cast to Activity and then to StyleClickListener. A failed cast only shows a
     * toast and leaves listener null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Activity activity = (Activity) context;
        try {
            listener = (GridStyleFragment.StyleClickListener) activity;
        } catch (ClassCastException e) {
            showToast(new ClassCastException(activity.toString()) + ": must implement GridStyleFragment.ClickListener");
        }
    }

    // onClick()
    @Override
    public void onClick(View view) {
        // Only the three style button ids are handled; any other id leaves the panel unchanged.
        switch (view.getId()) {
            case R.id.shape_gridstylefragment:
                seekBarContainer.setVisibility(View.VISIBLE);
                optionList.setVisibility(View.INVISIBLE);
                // Runs on every shape click; it sets the same color and typeface on the bars' text
                // views each time.
                applyTextStyle(seekBarContainer);
                // Called on every shape click so the radius bar follows the current grid type; the
                // seek bar listeners are replaced each time.
                setupSeekBars();
                break;
            case R.id.frame_gridstylefragment:
                optionList.setVisibility(View.VISIBLE);
                seekBarContainer.setVisibility(View.INVISIBLE);
                // If the asset folder cannot be listed, the error is shown as a toast and the
                // option list keeps its previous adapter.
                try {
                    loadFrameOptions();
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
                break;
            case R.id.background_gridstylefragment:
                optionList.setVisibility(View.VISIBLE);
                seekBarContainer.setVisibility(View.INVISIBLE);
                try {
                    loadTextureOptions();
                } catch (IOException e) {
                    e.printStackTrace();
                    showToast(e.getMessage());
                }
                break;
        }
    }

    // onCreate()
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read here, before onCreateView, so thumbSize is set by the time StyleImageAdapter builds
        // thumbnails.
        thumbSize = getResources().getDimensionPixelSize(R.dimen.filter_thumb_size);
    }

    // onCreateView()
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gridstylefragment, container, false);
        Button button;

        // Apply Typeface to style buttons
        button = (Button) view.findViewById(R.id.shape_gridstylefragment);
        button.setTypeface(PhotoSaveActivity.typeface);
        // All three buttons share this fragment as their click listener; onClick tells them apart
        // by view id.
        button.setOnClickListener(this);

        button = (Button) view.findViewById(R.id.frame_gridstylefragment);
        button.setTypeface(PhotoSaveActivity.typeface);
        button.setOnClickListener(this);

        button = (Button) view.findViewById(R.id.background_gridstylefragment);
        button.setTypeface(PhotoSaveActivity.typeface);
        button.setOnClickListener(this);

        seekBarContainer = (LinearLayout) view.findViewById(R.id.seekbarcontainer);
        borderSeekBar = (SeekBar) view.findViewById(R.id.border_stylebar);
        radiusSeekBar = (SeekBar) view.findViewById(R.id.radius_stylebar);
        optionList = (HorizontalListView) view.findViewById(R.id.hlistview_gridstylefragment);

        return view;
    }

    private void setupSeekBars() {
        // The host activity is cast to PhotoGridActivity to read the grid type from its grid
        // fragment. Any value other than the two checked below leaves the radius bar's visibility
        // as it was.
        int gridType = ((PhotoGridActivity) activity).gridFragment.getGridType();

        // The radius bar is hidden for polygon grids and shown for frame layouts.
        if (gridType == PhotoGridView.TYPE_GRID_LAYOUT)
            radiusSeekBar.setVisibility(View.GONE);
        else if (gridType == PhotoGridView.TYPE_FRAME_LAYOUT)
            radiusSeekBar.setVisibility(View.VISIBLE);

        borderSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are forwarded, so progress set from code does not reach the
                // host.
                if (fromUser) {
                    // true marks the border bar; the radius bar below passes false.
                    listener.onSeekBarChanged(progress, true);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    listener.onSeekBarChanged(progress, false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /*
    Recursively applies white color and the app typeface
    to every TextView inside the given view.
     */
    private void applyTextStyle(View view) {
        // Any exception during the walk is printed and stops the styling; it never reaches the
        // caller.
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;

                final int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    applyTextStyle(viewGroup.getChildAt(i));
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setTextColor(Color.WHITE);
                ((TextView) view).setTypeface(PhotoSaveActivity.typeface);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the asset at the given path and decodes it. The result is null if the open fails (a
     * toast shows the path) or if BitmapFactory cannot decode the stream.
     */
    private Bitmap loadAssetBitmap(String imagePath) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = activity.getAssets().open(imagePath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            showToast(e.getMessage() + " path:" + imagePath);
        }

        return bitmap;
    }

    private void loadFrameOptions() throws IOException {

        // AssetManager.list returns bare file names, so the loop below prefixes the folder. For
        // example, a name such as x.png becomes images/frames/x.png, which both loadAssetBitmap
        // and the host can open.
        String[] frames = activity.getAssets().list("images/frames");

        for (int i = 0; i < frames.length; i++) {
            frames[i] = "images/frames/" + frames[i];
        }

        // Each call builds a new adapter and click listener, replacing the ones set for the other
        // option type.
        optionList.setAdapter(new StyleImageAdapter(frames));
        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes the same array the adapter shows, so the reported path matches the
                // tapped thumbnail; false means the frame, not the background.
                listener.onOptionSelected(frames[i], false);
            }
        });
    }

    private void loadTextureOptions() throws IOException {

        String[] textures = activity.getAssets().list("images/texture");

        for (int i = 0; i < textures.length; i++) {
            textures[i] = "images/texture/" + textures[i];
        }

        optionList.setAdapter(new StyleImageAdapter(textures));
        optionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // true tells the host this path is a background texture.
                listener.onOptionSelected(textures[i], true);
            }
        });
    }

    /**
     * This custom adapter loads image from string array
     * and show on imageView.
     */
    class StyleImageAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private String[] paths;

        public StyleImageAdapter(String[] paths) {
            this.paths = paths;
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return paths.length;
        }

        @Override
        public Object getItem(int i) {
            // Returns null, and getItemId returns 0. The click listeners index the path arrays
            // directly and don't use either.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ImageHolder holder;
            // A new row is inflated only when no recycled view is given; the holder saved in the
            // tag lets recycled rows skip findViewById.
            if (view == null) {
                view = inflater.inflate(R.layout.imageadapter, null);
                holder = new ImageHolder();

                holder.imageView = (ImageView) view.findViewById(R.id.imageView_imageadapter);
                // The thumbnail is a square with sides of thumbSize pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbSize, thumbSize);
                holder.imageView.setLayoutParams(params);

                view.setTag(holder);
            } else {
                holder = (ImageHolder) view.getTag();
            }

            // The asset is decoded again on every getView call, with no caching. If decoding
            // returns null, a recycled row keeps the bitmap it showed before.
            Bitmap bitmap = loadAssetBitmap(paths[i]);
            if (bitmap != null)
                holder.imageView.setImageBitmap(bitmap);

            return view;
        }

        class ImageHolder {
            ImageView imageView;
        }
    }

    /**
     * Implemented by the host activity. isBorder tells the border bar from the radius bar, and
     * isBackground tells a texture from a frame.
     */
    public interface StyleClickListener {
        void onSeekBarChanged(int progress, boolean isBorder);

        void onOptionSelected(String pathName, boolean isBackground);
    }
}
