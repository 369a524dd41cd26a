/*
 * Shows a horizontal list of icons whose names come from the asset file object.pip, one line per
 * item with "_icon" appended. Tapping an item passes its position to the hosting activity through
 * PipViewListener, and the cancel button calls onCancel on the same listener. onAttach must run
 * first because it stores the activity as that listener. onCreateView must bind listView before
 * calling loadObjects, because loadObjects sets the adapter and click listener on it.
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
import android.widget.Toast;

import com.CyreRo.pipCamera.adapter.ResourceIconAdapter;
import com.CyreRo.pipCamera.views.HorizontalListView;
import com.CyreRo.pipCameraPlush.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PipViewFragment extends BaseFragment {
    private HorizontalListView listView;
    /**
     * The array length of 42 sets how many lines are read from the asset. If the file is shorter,
     * readLine returns null for the remaining slots.
     */
    private String[] objectNames = new String[42];
    private PipViewListener listener;


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position matches the index in objectNames because names keeps the same order and
            // length.
            listener.onPipSelected(position);
        }
    };

    public interface PipViewListener {
        void onPipSelected(int objectNumber);
        void onCancel();
    }


    private void loadObjects() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(activity.getAssets().open("object.pip"), "UTF-8"));
            // readLine returns null at end of stream, so a 40-line file leaves entries 40 and 41
            // null.
            for (int i = 0; i < objectNames.length; i++) objectNames[i] = reader.readLine();
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            // After a read failure the array may be only partly filled, and the code below still
            // runs on it.
            Toast.makeText(activity,"Few Problems...Please try again",
                    Toast.LENGTH_LONG).show();
        }

        String[] names = new String[objectNames.length];

        // Each null slot shows a toast and leaves names[i] null, so the adapter still receives all
        // 42 entries.
        for(int i=0; i<names.length; i++ ) {
            if(objectNames[i] != null ) {
                names[i] = objectNames[i]+"_icon";
            } else{
                showToast("could not read...");
            }

        }
        if( names != null && names.length > 0 ) {
            ResourceIconAdapter adapter = new ResourceIconAdapter(activity, names);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast sits outside the try, so the context passed in must be an Activity.
        Activity activity = (Activity) context;

        try{
            // If the activity does not implement PipViewListener, listener stays null and a toast
            // is shown instead.
            listener = (PipViewListener) activity;
        }catch (ClassCastException e){
            showToast(new ClassCastException(activity.toString())+": must implement PIPViewClick");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pipviewfragment, container, false);
        ImageButton cancel = (ImageButton) rootView.findViewById(R.id.cancleFragmet_stickerviewfragment);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(); //cancel bottom pipview fragment
            }
        });

        listView = (HorizontalListView) rootView.findViewById(R.id.stickerViewScrollList);
        // This call must come after listView is found, because loadObjects attaches the adapter to
        // it.
        loadObjects();
        return rootView;
    }
} //end of class
