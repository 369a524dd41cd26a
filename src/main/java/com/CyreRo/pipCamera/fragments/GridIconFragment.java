/*
 * Shows two horizontal lists of grid template icons, regular and irregular, each filled by an
 * IconAdapter over the matching BitmapCache icon list. Tapping an icon stores that icon as the
 * template resource and also stores a grid type in the MyApp application object. It then calls the
 * host's onGridSelected, and the cancel button calls onCancelClicked instead. The host activity is
 * cast to GridSelectionListener in onAttach, so it has to implement that interface for any of
 * these callbacks to reach it.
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

import com.CyreRo.pipCamera.MyApp;
import com.CyreRo.pipCamera.adapter.IconAdapter;
import com.CyreRo.pipCamera.media.BitmapCache;
import com.CyreRo.pipCamera.views.HorizontalListView;
import com.CyreRo.pipCamera.views.PhotoGridView;
import com.CyreRo.pipCameraPlush.R;

/**
 * This Fragment Change the Grid Style when user selects another style.
 */

public class GridIconFragment extends BaseFragment {

    private HorizontalListView regularList, irregularList;

    /**
     * Set in onAttach; stays null if the host activity does not implement GridSelectionListener.
     */
    private GridSelectionListener listener;

    public GridIconFragment() {
    }

    /**
     * triggered when user selects new grid style
     */
    private AdapterView.OnItemClickListener regularClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The application object holds the selected template and grid type, so other screens
            // can read the choice after this fragment is gone.
            MyApp myApp = (MyApp) activity.getApplicationContext();
            // The position indexes the same BitmapCache.getRegularIcons() list that the regular
            // adapter displays, so the stored icon is the one that was tapped.
            myApp.setTemplateRes(BitmapCache.getRegularIcons().get(position));
            // A regular grid is a frame layout. GridStyleFragment shows the radius bar for it.
            myApp.setGridType(PhotoGridView.TYPE_FRAME_LAYOUT);
            listener.onGridSelected();
        }
    };

    private AdapterView.OnItemClickListener irregularClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MyApp myApp = (MyApp) activity.getApplicationContext();
            // Same lookup as the regular list, but against getIrregularIcons(), which the
            // irregular adapter was built from.
            myApp.setTemplateRes(BitmapCache.getIrregularIcons().get(position));
            // An irregular grid is a polygon grid. GridStyleFragment hides the radius bar for it.
            myApp.setGridType(PhotoGridView.TYPE_GRID_LAYOUT);
            // Both lists call onGridSelected. The two kinds differ only in the grid type stored
            // above.
            listener.onGridSelected();
        }
    };

    /**
     * The context is cast to Activity and then to the listener interface.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Activity activity = (Activity) context;
        try {
            listener = (GridSelectionListener) activity;
        } catch (ClassCastException e) {
            // A failed cast is caught and only shown as a toast, so the fragment still attaches.
            showToast(new ClassCastException(activity.toString()) + ": must implement OnGridSelection");
        }
    }

    // onCreateView()
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragmentgridiconshow, container, false);

        regularList = (HorizontalListView) view.findViewById(R.id.regularGridIconHLV);
        // Each list gets its own adapter over its own icon list, and its click listener reads that
        // same list by position.
        regularList.setAdapter(new IconAdapter(activity, BitmapCache.getRegularIcons()));
        regularList.setOnItemClickListener(regularClickListener);

        irregularList = (HorizontalListView) view.findViewById(R.id.irregularGridIconHLV);
        irregularList.setAdapter(new IconAdapter(activity, BitmapCache.getIrregularIcons()));
        irregularList.setOnItemClickListener(irregularClickListener);

        ImageButton cancleButton = (ImageButton) view.findViewById(R.id.cancleFragmet);
        cancleButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Cancel only notifies the host; this fragment changes no app state
                        // itself.
                        listener.onCancelClicked();
                    }
                });

        return view;
    }

    public interface GridSelectionListener {
        void onGridSelected();

        void onCancelClicked();
    }
}
