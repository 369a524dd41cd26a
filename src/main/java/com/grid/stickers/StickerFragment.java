/*
 * Downloads a sticker index as JSON text from Firebase Storage, turns it into a list of page
 * names, and shows one swipeable grid of sticker thumbnails per page, with tabs and a dot
 * indicator tied to the pager. From onCreate the download is retried until a network is present;
 * once StickerManager.indexJson holds text, onCreate skips the download and onResume builds the
 * pages from it. The page names, the parsed index, the bucket root and the host activity sit in
 * static fields that the nested adapters and page fragments read, so parsing must come before any
 * page is built. Tapping a thumbnail adds a StickerView for its path to
 * StickerManager.stickerLayout.
 */
package com.grid.stickers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.CyreRo.pipCamera.activity.PhotoSaveActivity;
import com.CyreRo.pipCamera.fragments.BaseFragment;
import com.androidopentutorials.imageslideshow.utils.CirclePageIndicator;
import com.CyreRo.pipCameraPlush.R;
import com.bumptech.glide.Glide;
import com.firebase.ui.storage.glide.FirebaseImageLoader;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerFragment extends BaseFragment {
    private static final String TAG = StickerFragment.class.getSimpleName();
    /**
     * Root of the storage bucket, set by loadStickersFromFirebase; StickerAdapter resolves each
     * cloud sticker path as a child of it, so it must be set before cloud thumbnails load.
     */
    public static StorageReference storageReference;
    private ViewPager viewPager;

    private TabLayout tabLayout;
    private CirclePageIndicator indicator;
    private FirebaseStorage storage;
    /**
     * Static so the static click listener, adapters and page fragments can reach it; reassigned on
     * every onCreate.
     */
    private static Activity hostActivity;
    /**
     * Drives the network-wait loop started in onCreate that leads to the index download.
     */
    private Handler readyHandler;


    /**
     * Drives the loop in setupPages that waits for tab icons.
     */
    private Handler iconHandler;
    /**
     * Page names in index order, read from the index's files object; the page count and each
     * page's key into the details object both come from here.
     */
    private static String[] pages;
    /**
     * Whole parsed index; page fragments read its details object when they build their grids.
     */
    private static JSONObject stickerIndex;

    private StickerPagerAdapter pagerAdapter;

    /**
     * Pairs the paths shown on one page with a category tag; getView and the click listener test
     * the tag for "local" or "cloud" to choose how a path is loaded.
     */
    static class StickerSet {
        public String[] stickers;
        public String category;

        public StickerSet(String[] stickers, String category) {
            this.stickers = stickers;
            this.category = category;
        }
    }

    /**
     * Only the storage instance is obtained here; the bucket reference is built later, when the
     * index download starts.
     */
    public StickerFragment() {
        storage = FirebaseStorage.getInstance();
    }


    private static AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
            StickerAdapter stickerAdapter = (StickerAdapter) parent.getAdapter();
            String sticker;

            if (stickerAdapter.getCategory().contains("local")) {
                sticker = stickerAdapter.getSticker(position);
                StickerView stickerView = new StickerView(hostActivity, "assets://" + sticker);
                StickerManager.stickerLayout.addView(stickerView);
            } else {
                sticker = stickerAdapter.getSticker(position);
                StickerView stickerView = new StickerView(hostActivity, sticker);
                StickerManager.stickerLayout.addView(stickerView);
            }
        }
    };


    /**
     * Adapts one StickerSet to a grid: the item count is the path count, and item and id are both
     * just the position.
     */
    public static class StickerAdapter extends BaseAdapter {
        private Context context;
        private final LayoutInflater inflater;
        private StickerSet stickerSet;

        private int selected = 0;


        public StickerAdapter(Context c, StickerSet stickerSet) {
            this.context = c;
            this.inflater = LayoutInflater.from(context);
            this.stickerSet = stickerSet;
        }

        public String getCategory() {
            return stickerSet.category;
        }

        public String getSticker(int pos) {
            return stickerSet.stickers[pos];
        }


        @Override
        public int getCount() {
            return stickerSet.stickers.length;

        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        /**
         * Reuses the recycled row when one is given, hides its caption, and loads the thumbnail
         * either from the app's assets through Universal Image Loader or, for cloud sets, through
         * Glide from storageReference.child(path). A category with neither word leaves the image
         * as it was. Any exception thrown while building the reference or starting the Glide load
         * is caught and ignored, leaving that cell without a new image.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = convertView;

            if (row == null) {
                row = mInflater.inflate(R.layout.sticker_row_item, null);
            }

            ImageView ivImage = (ImageView) row.findViewById(R.id.image_sticker_row);
            TextView textView = (TextView) row.findViewById(R.id.textview_sticker_row);
            textView.setVisibility(View.GONE);

            if (stickerSet.category.contains("local")) {
                ImageLoader.getInstance().displayImage("assets://" + stickerSet.stickers[position], ivImage);
            } else if (stickerSet.category.contains("cloud")) {

                try {
                    StorageReference ref = storageReference.child("" + stickerSet.stickers[position]);
                    Glide.with(hostActivity).using(new FirebaseImageLoader()).load(ref).into(ivImage);
                } catch (Exception e) {

                }
            }

            return row;
        }
    }

    /**
     * One page per entry of the static pages array, so pages must be filled before this adapter is
     * set on the pager. Titles are null, so tabs stay blank until icons are set.
     */
    public static class StickerPagerAdapter extends FragmentStatePagerAdapter {

        public StickerPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            /**
             * Returns the total number of pages in the data set managed by this adapter.
             */
            return pages.length;
        }

        /**
         * Return the Fragment associated with a specified position and instantiate a new Fragment
         * for the page. Fragments are kept by the FragmentManager for as long they are in use. As
         * you transition into and out of the visible page range, this adapter may create and destroy
         * the Fragments which represent the pages.
         *
         * @param position The position of each page in the ViewPager.
         * @return A Fragment showing the stickers of that page.
         */
        @Override
        public Fragment getItem(int position) {
            // The number stored here is position plus one; StickerPageFragment subtracts one
            // again, so position 0 reads pages[0].
            StickerPageFragment pageFragment = new StickerPageFragment();
            Bundle args = new Bundle();
            // Our object is just an integer :-P
            args.putInt("object", position + 1);
            pageFragment.setArguments(args);
            return pageFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return null;
        }

    }

    /**
     * Builds one grid from the details entry for pages[pageIndex]; it relies on the static
     * stickerIndex and pages already being set by parseStickerIndex.
     */
    public static class StickerPageFragment extends Fragment {
        private int pageIndex = 0;

        public StickerPageFragment() {
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.sticker_pager_adapter, container, false);

            GridView gridView = (GridView) rootView.findViewById(R.id.gv_stickers);

            Bundle args = getArguments();
            pageIndex = args.getInt("object") - 1;

            StickerAdapter stickerAdapter = null;

            String stickerPaths[] = null;

            StickerSet stickerSet = null;

            if (stickerIndex != null) {
                try {
                    JSONObject details = stickerIndex.getJSONObject("details");

                    // details maps each page name to an array of file names; a missing name throws
                    // JSONException and the grid gets no adapter.
                    JSONArray jsonArray = details.getJSONArray("" + pages[pageIndex]);
                    stickerPaths = new String[jsonArray.length()];
                    for(int i = 0; i < jsonArray.length();i++) {
                       stickerPaths[i] = jsonArray.getString(i);
                        Log.d("" + pages[pageIndex], "" +  stickerPaths[i]);
                    }

                    if (null != stickerPaths) {
                        for (int i = 0; i < stickerPaths.length; i++) {
                            // Prefixes each name with its folder, so page animals and name cat.png
                            // become stickers/animals/cat.png, a path relative to the bucket root.
                            stickerPaths[i] = "stickers" + "/" + pages[pageIndex] + "/" + stickerPaths[i];
                        }
                        stickerSet = new StickerSet(stickerPaths, "cloud");
                        stickerAdapter = new StickerAdapter(hostActivity, stickerSet);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Every page logs the JSON error; only the page at index 3 also shows it as a
                    // toast.
                    if (pageIndex == 3) {
                        Toast.makeText(hostActivity, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                Toast.makeText(hostActivity, "Json NUll", Toast.LENGTH_LONG).show();
            }

            // stickerAdapter is still null when the index is missing or the JSON lookup failed,
            // which leaves the grid empty.
            gridView.setAdapter(stickerAdapter);
            gridView.setOnItemClickListener(itemClickListener);
            return rootView;
        }

    }

    /**
     * Expects an object with a boolean status, an integer total_page, a files object mapping the
     * keys "1" to total_page to page names, and a details object read later by the pages. The text
     * is stored in StickerManager.indexJson before parsing, even if parsing then fails. For
     * total_page 2 the keys "1" and "2" fill pages[0] and pages[1]. When status is false, pages
     * keeps whatever it held before.
     */
    private void parseStickerIndex(String json) {
        if (json != null) {
            StickerManager.indexJson = json;
            try {
                stickerIndex = new JSONObject(json);
                boolean status = stickerIndex.getBoolean("status");
                if (status) {
                    int total_page = stickerIndex.getInt("total_page");
                    pages = new String[total_page];
                    JSONObject jsonObject = stickerIndex.getJSONObject("files");

                    for (int i = 0; i < total_page; i++) {
                        String key = "" + (i + 1);
                        pages[i] = jsonObject.getString(key);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(hostActivity, "JSONException:" + e.getMessage(), Toast.LENGTH_LONG).show();
            }

            // Pages are set up only when at least one name was read; this guard also stops this
            // method and setupPages from calling each other without end, since setupPages only
            // comes back here while pages is empty.
            if (null != pages && pages.length > 0) {
                setupPages();
            }
        }
    }

    /**
     * Binds a fresh pager adapter, the dot indicator and the tabs to the pager when page names
     * exist; otherwise it parses the stored index text, which calls back here if that yields
     * pages. Needs the views found in onCreateView.
     */
    private void setupPages()
    {
        if (null != pages && pages.length > 0) {
            pagerAdapter = new StickerPagerAdapter(getChildFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            indicator.setViewPager(viewPager);
            tabLayout.setupWithViewPager(viewPager, true);

            // Retry until the tab icons are available
            iconHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Icons come from PhotoSaveActivity.stickerDrawables, matched to tabs by
                    // index; while that array is null or empty the check repeats every 3 s.
                    if (null != PhotoSaveActivity.stickerDrawables && PhotoSaveActivity.stickerDrawables.length > 0) {
                        for (int i = 0; i < PhotoSaveActivity.stickerDrawables.length; i++) {
                            tabLayout.getTabAt(i).setIcon(PhotoSaveActivity.stickerDrawables[i]);
                        }
                    } else {
                        iconHandler.postDelayed(this, 3000);
                    }
                }
            }, 100);

        } else {
            parseStickerIndex(StickerManager.indexJson);
        }
    }

    /**
     * Starts an asynchronous download of stickers/stickers.txt into a temp file; the success
     * callback, run on the main thread by the Tasks API, reads the file into one string and passes
     * it to parseStickerIndex.
     */
    private  void loadStickersFromFirebase() {
        // Sets the shared bucket root that cloud thumbnails are later resolved against.
        StickerFragment.storageReference = storage.getReferenceFromUrl("gs://YOUR_STORAGE_BUCKET");

        StorageReference stickerRef = StickerFragment.storageReference.child("stickers/stickers.txt");

        try {
            final StringBuilder stringBuilder = new StringBuilder();

            final File tempFile = File.createTempFile("stickers", "txt");

            stickerRef.getFile(tempFile).addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    try {
                        BufferedReader reader = new BufferedReader(new FileReader(tempFile));
                        String line = "";
                        // Line breaks are dropped as lines are joined, which keeps JSON text
                        // parseable since breaks between tokens are only whitespace.
                        while ((line = reader.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        reader.close();
                        // The temp file is removed after a full read; on a read error it stays,
                        // and on a failed download the failure listener removes it.
                        tempFile.delete();
                        parseStickerIndex(stringBuilder.toString());

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // Handle errors
                    tempFile.delete();
                    Log.d(TAG, "StickersFragment.readFirebaseStorage Failure Exception" + e.getMessage());
                }
            });
        } catch (IOException e) {
            // Reached when the temp file cannot be created; no download starts and nothing retries
            // it.
            e.printStackTrace();
            Log.d(TAG, "StickersFragment.readFirebaseStorage IOException" + e.getMessage());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stored statically for the nested adapters, page fragments and toasts.
        hostActivity = getActivity();

        // Both handlers are bound to the thread running onCreate, the main thread, so their
        // runnables can update views.
        iconHandler = new Handler();
        readyHandler = new Handler();

        // The download runs only while no index text is held.
        if(StickerManager.indexJson == null) {
            // A zero delay still defers the first attempt to a later pass of the main loop.
            // Without a network it retries every 3 s until the fragment is destroyed.
            readyHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PhotoSaveActivity.isNetworkAvailable()) {
                        loadStickersFromFirebase();
                    } else {
                        readyHandler.postDelayed(this, 3000);
                    }
                }
            }, 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.sticker_fragment, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.sticker_view_pager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.sticker_page_indicator);

        return rootView;
    }

    @Override
    public void onResume() {
        // Runs on every resume and rebuilds the pager adapter each time page names exist, either
        // from a download that already finished or from text held in StickerManager.indexJson.
        setupPages();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The download and tab icon retries end with the fragment.
        readyHandler.removeCallbacksAndMessages(null);
        iconHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
