/*
 * Lets the user pick photos from the device's MediaStore images for a collage, using three views:
 * a list of albums built from distinct bucket ids, a grid of the chosen album's photos, and a
 * horizontal strip of the photos picked so far. onCreate reads the extras and sets the static
 * columnWidth before initViews and any view holder use it, then loadAlbums fills the album list,
 * which in turn selects the first album and fills the grid. With an "index" extra, one photo
 * replaces that collage slot. Otherwise up to ten photos are written into CollageData and
 * CollageActivity is started. The adapters read the static album index and column width directly.
 */
package com.lanbetec.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CyreRo.pipCameraPlush.R;
import com.CyreRo.pipCamera.activity.PhotoSaveActivity;
import com.lanbetec.cache.ImageLoader2;
import com.lanbetec.util.AppContext;
import com.lanbetec.util.PhotoItem;
import com.lanbetec.util.ThumbnailDecoder;
import com.CyreRo.pipCamera.views.HorizontalListView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.grid.activity.CollageActivity;
import com.grid.util.CollageData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImageSelectAcivity extends PhotoSaveActivity {

    // Display modes of ImageAdapter
    private static final int FORMAT_ALBUM = 100;
    /**
     * FORMAT_IMAGE has no branch of its own in getView; it falls into the final else and shows the
     * photo layout.
     */
    private static final int FORMAT_IMAGE = 101;
    private static final int FORMAT_SCROLL = 102;

    // Values of the "type" extra
    private static final int TYPE_SELECT_IMAGES = 0;
    /**
     * TYPE_PINGE is the default when no "type" extra is given; in that mode the selected-photo
     * strip is hidden and photo taps do nothing.
     */
    private static final int TYPE_PINGE = 1;

    private static final String KEY_TYPE = "type";
    private static final String KEY_INDEX = "index";

    /**
     * Set in onCreate to screen width / 4.1, so a 1080 px screen gives 263; view holders size
     * items to this square and the album list is 10 px wider.
     */
    private static int columnWidth = 0;
    /**
     * Static, so these two values outlive a single activity instance; selectedAlbumIndex decides
     * which album row is drawn dark gray.
     */
    private static long selectedBucketId = 0;
    private static int selectedAlbumIndex = 0;

    private ListView albumList;
    private GridView photoGrid;

    private ImageAdapter selectedAdapter;
    private ImageAdapter photoAdapter;
    private ImageAdapter albumAdapter;

    private TextView countView;
    private TextView maxView;

    private HorizontalListView selectedStrip;
    private int type;
    /**
     * Records the tapped row for highlighting, reloads the grid with that album's photos, then
     * redraws the list so the old highlight is cleared.
     */
    private AdapterView.OnItemClickListener albumClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedAlbumIndex = position;
            long bucketId = albumAdapter.getItemId(position);
            selectBucket(bucketId);
            albumAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Taps add to the selected strip only in TYPE_SELECT_IMAGES mode; the count label is refreshed
     * after each change.
     */
    private AdapterView.OnItemClickListener photoClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (type == TYPE_SELECT_IMAGES) {
                // Replace mode keeps exactly one photo: each tap swaps the strip's content for the
                // tapped photo.
                if (selectedPosition >= 0) {
                    PhotoItem item = (PhotoItem) photoAdapter.getItem(position);
                    selectedAdapter.setSingleItem(item);
                    updateCount();
                } else {
                    PhotoItem item = (PhotoItem) photoAdapter.getItem(position);
                    // Created lazily in case onCreate did not build the strip adapter.
                    if (selectedAdapter == null) {
                        selectedAdapter = new ImageAdapter(ImageSelectAcivity.this, FORMAT_SCROLL);
                        selectedStrip.setAdapter(selectedAdapter);
                    }
                    // Taps beyond maxCount are ignored without a message, and nothing stops the
                    // same photo from being added twice.
                    if (selectedAdapter.getCount() < maxCount) {
                        selectedAdapter.addItem(item);
                        selectedAdapter.notifyDataSetChanged();
                        updateCount();
                    }
                }
            } else if (type == TYPE_PINGE) {
            }
        }
    };

    /**
     * Set to 1 in onCreate when a slot is being replaced, otherwise to 10.
     */
    private int maxCount = 10;
    /**
     * -1 means fill a new collage; a value of 0 or more is the collage slot to replace, read from
     * the "index" extra.
     */
    private int selectedPosition = -1;

    /**
     * Adapter for the album list, the photo grid and the strip of selected photos.
     */
    private class ImageAdapter extends BaseAdapter {
        private ImageSelectAcivity activity;
        /**
         * The three-argument constructor keeps the caller's list itself, so setItems and addItem
         * change that same list.
         */
        private List<PhotoItem> items;
        private int mode;
        private LayoutInflater inflater;

        public ImageAdapter(ImageSelectAcivity context, List<PhotoItem> ls, int mode) {
            activity = context;
            this.items = ls;
            this.mode = mode;
            this.inflater = activity.getLayoutInflater();
        }

        public ImageAdapter(ImageSelectAcivity context, int mode) {
            activity = context;
            this.items = new ArrayList<PhotoItem>();
            this.mode = mode;
            this.inflater = activity.getLayoutInflater();
        }

        /**
         * One inflated layout holds all three item variants; all are hidden and one shown. Because
         * each adapter has a single mode, a recycled view already shows the right variant.
         */
        private void showItemLayout(View root, int id) {
            root.findViewById(R.id.adapter_item_album).setVisibility(View.GONE);
            root.findViewById(R.id.adapter_item_scroll).setVisibility(View.GONE);
            root.findViewById(R.id.adapter_item_photo).setVisibility(View.GONE);
            root.findViewById(id).setVisibility(View.VISIBLE);
        }

        public List<PhotoItem> getItems() {
            return items;
        }

        public void addItem(PhotoItem item) {
            items.add(item);
            notifyDataSetChanged();
        }

        public void setItems(List<PhotoItem> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        /**
         * Used in replace mode so the strip never holds more than one photo.
         */
        public void setSingleItem(PhotoItem item) {
            this.items.clear();
            this.items.add(item);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // For album rows the PhotoItem id is the bucket id set in queryAlbums, which the album
            // click listener passes to selectBucket; for photos it is the media _ID.
            return items.get(position).getId();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // New views get a holder matching the mode; recycled views reuse the holder stored in
            // their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.gallery_image_adapter, parent, false);
                if (mode == FORMAT_ALBUM) {
                    showItemLayout(convertView, R.id.adapter_item_album);
                    holder = new AlbumViewHolder(convertView);
                } else if (mode == FORMAT_SCROLL) {
                    showItemLayout(convertView, R.id.adapter_item_scroll);
                    holder = new ScrollViewHolder(convertView);
                } else {
                    showItemLayout(convertView, R.id.adapter_item_photo);
                    holder = new ViewHolder(convertView, R.id.im_row_album_adapter_item_photo);
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (mode == FORMAT_ALBUM) {
                if (selectedAlbumIndex == position) {
                    convertView.setBackgroundColor(Color.DKGRAY);
                } else {
                    convertView.setBackgroundColor(Color.LTGRAY);
                }
                AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
                // Appending "" makes a missing album name display as "null" instead of throwing.
                albumViewHolder.titleView.setText(items.get(position).getName() + "");
            } else if (mode == FORMAT_SCROLL) {
                ScrollViewHolder scrollViewHolder = (ScrollViewHolder) holder;
                // The position is stored on the delete button at bind time; after a removal,
                // notifyDataSetChanged rebinds rows and renumbers tags. Deleting row 1 of 3 leaves
                // rows tagged 0 and 1.
                scrollViewHolder.deleteButton.setTag(position + "");
                scrollViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        int tag = Integer.parseInt(view.getTag() + "");
                        items.remove(tag);
                        notifyDataSetChanged();
                        updateCount();
                    }
                });
            }
            // For album rows this path is the image from the first row of that bucket, used as the
            // cover.
            String url = items.get(position).getPath();
            ImageLoader2.getInstance().displayImage(url, holder.itemView);
            return convertView;
        }
    }

    /**
     * An empty bucket leaves the grid showing its previous photos, because applyItems ignores
     * empty lists.
     */
    private void selectBucket(long bucketId) {
        selectedBucketId = bucketId;
        List<PhotoItem> ls = queryPhotos(selectedBucketId);
        applyItems(ls, FORMAT_IMAGE);
    }

    /**
     * Null or empty lists are ignored. Album mode resets the highlight to row 0 and loads that
     * album's photos before attaching the click listener, so the grid is filled on start.
     */
    private void applyItems(List<PhotoItem> items, int mode) {
        if (items != null && !items.isEmpty()) {
            if (mode == FORMAT_ALBUM) {
                albumAdapter = new ImageAdapter(this, items, mode);
                albumList.setAdapter(albumAdapter);
                selectedAlbumIndex = 0;
                PhotoItem item = items.get(selectedAlbumIndex);
                selectBucket(item.getId());
                albumList.setOnItemClickListener(albumClickListener);
            } else if (mode == FORMAT_IMAGE) {
                // The photo adapter is reused across album changes; setItems clears and refills
                // its list.
                if (photoAdapter == null) {
                    photoAdapter = new ImageAdapter(this, items, mode);
                } else {
                    photoAdapter.setItems(items);
                }
                photoGrid.setAdapter(photoAdapter);
                photoGrid.setOnItemClickListener(photoClickListener);
            }
        }
    }

    /**
     * Returns the bucket's images, newest _ID first, with any row dropped whose file no longer
     * exists on disk; on a query error the rows gathered so far are returned.
     */
    private synchronized ArrayList<PhotoItem> queryPhotos(long bucket_id) {
        ArrayList<PhotoItem> ls = new ArrayList<PhotoItem>();
        synchronized (ls) {
            try {
                String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE,
                        MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media._ID};
                String where = "bucket_id=" + "'" + bucket_id + "'";
                Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                        where, null, "_id DESC ");
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        PhotoItem item = new PhotoItem();
                        item.setId(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)));
                        item.setName(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)));
                        item.setPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                        try {
                            File file = new File(item.getPath());
                            if (file.exists()) {
                                ls.add(item);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return ls;
        }
    }

    /**
     * Expects columnWidth to be set already. Outside select mode the selected-photo panel is
     * hidden and both lists stretch to full height.
     */
    private void initViews() {
        albumList = (ListView) findViewById(R.id.lv_ip_album);
        photoGrid = (GridView) findViewById(R.id.gv_ip_photo);
        countView = (TextView) findViewById(R.id.tv_ip_count);
        maxView = (TextView) findViewById(R.id.tv_ip_max);
        selectedStrip = (HorizontalListView) findViewById(R.id.hlv_ip);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(columnWidth + 10, ViewGroup.LayoutParams.MATCH_PARENT);
        albumList.setLayoutParams(rlp);
        if (type != TYPE_SELECT_IMAGES) {
            findViewById(R.id.show_im).setVisibility(View.GONE);
            albumList.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            photoGrid.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            albumList.invalidate();
            photoGrid.invalidate();
        }

        AppContext.setIcon((ImageButton) findViewById(R.id.ib_ip_back), R.mipmap.ic_cross);
        AppContext.setIcon((ImageButton) findViewById(R.id.ib_ip_clear), R.mipmap.ic_clear_all);
    }

    /**
     * Resets the count label to 0 and shows the limit before the album query runs, so maxCount
     * must be decided first.
     */
    private void loadAlbums() {
        countView.setText("" + 0);
        maxView.setText(getString(R.string.max_to_d_photos, maxCount));
        List<PhotoItem> items = queryAlbums();
        applyItems(items, FORMAT_ALBUM);
    }

    /**
     * Rows come sorted by bucket id, so each bucket's rows are adjacent and only the first row per
     * bucket is kept. For example, bucket ids 5, 5, 9 give two albums. The columns are read by
     * position, matching the projection order.
     */
    private synchronized List<PhotoItem> queryAlbums() {
        List<PhotoItem> ls = new ArrayList<PhotoItem>();
        synchronized (ls) {
            try {
                String[] columns = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
                Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                        null, null, MediaStore.Images.Media.BUCKET_ID);
                long lastId = -1;
                if (cursor != null && cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        long id = cursor.getLong(0);
                        if (lastId != id) {
                            lastId = id;
                            PhotoItem item = new PhotoItem();
                            item.setId(id);
                            item.setName(cursor.getString(1));
                            item.setPath(cursor.getString(2));
                            ls.add(item);
                        }
                    }
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Albums are shown in case-sensitive display-name order; a missing name sorts as "null", as its row shows it.
            Collections.sort(ls, new Comparator<PhotoItem>() {
                @Override
                public int compare(PhotoItem item1, PhotoItem item2) {
                    return (item1.getName() + "").compareTo(item2.getName() + "");
                }
            });
            return ls;
        }
    }

    /**
     * Every item image is made a columnWidth square with LinearLayout params; ScrollViewHolder
     * replaces these with FrameLayout params.
     */
    private static class ViewHolder {
        final View itemView;

        ViewHolder(View root, int id) {
            this.itemView = root.findViewById(id);
            this.itemView.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
        }
    }

    private static class AlbumViewHolder extends ViewHolder {
        final TextView titleView;

        AlbumViewHolder(View root) {
            super(root, R.id.im_row_album_adapter_item_album);
            this.titleView = (TextView) root.findViewById(R.id.tv_row_album_adapter_item_album);
        }
    }

    private static class ScrollViewHolder extends ViewHolder {
        final ImageButton deleteButton;

        ScrollViewHolder(View root) {
            super(root, R.id.im_row_album_adapter_item_scroll);
            this.itemView.setLayoutParams(new FrameLayout.LayoutParams(columnWidth, columnWidth));
            this.deleteButton = (ImageButton) root.findViewById(R.id.im_row_delete_adapter_item_scroll);
            AppContext.setTintedIcon(deleteButton, R.mipmap.ic_clear, Color.BLACK);
        }
    }

    /**
     * Needs selectedAdapter to exist; the label shows how many photos are in the strip.
     */
    private void updateCount() {
        countView.setText(selectedAdapter.getCount() + "");
    }

    /**
     * Finishes with a fade animation instead of calling super; onNextClick uses it to leave after
     * setting a result.
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(android.R.anim.fade_in, R.anim.start_bottom_out);
        finish();
    }

    /**
     * Only the back button is handled here, and it finishes without setting a result.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_ip_back:
                finish();

                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.start_bottom_in, R.anim.start_bottom_out);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.image_select_activity);
        AppContext.init(this);
        AdView mAdView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        // A missing "type" extra gives TYPE_PINGE.
        type = getIntent().getIntExtra(KEY_TYPE, TYPE_PINGE);
        columnWidth = (int) (AppContext.screenWidth / 4.1f);
        initViews();

        if (type != TYPE_SELECT_IMAGES) {
            findViewById(R.id.show_im).setVisibility(View.GONE);
        } else {
            if (getIntent().hasExtra(KEY_INDEX))
                selectedPosition = getIntent().getIntExtra(KEY_INDEX, -1);
        }

        // Replace mode allows one photo; a new collage allows ten.
        if (selectedPosition >= 0)
            maxCount = 1;
        else
            maxCount = 10;
        loadAlbums();
        // In replace mode the strip starts with the slot's current image, taken from
        // CollageData.imageUris, so the count reads 1.
        if (type == TYPE_SELECT_IMAGES) {
            ArrayList<PhotoItem> ls = new ArrayList<PhotoItem>();
            selectedAdapter = new ImageAdapter(this, ls, FORMAT_SCROLL);

            if (selectedPosition >= 0) {
                String oldPath = CollageData.imageUris[selectedPosition].getPath();
                PhotoItem item = new PhotoItem();
                item.setPath(oldPath);
                selectedAdapter.addItem(item);
                updateCount();
            }

            selectedStrip.setAdapter(selectedAdapter);
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ImageLoader2.getInstance().clearCache();
    }


    /**
     * Does nothing outside select mode. With no photo chosen it shows a toast and stays.
     */
    public void onNextClick(View v) {
        if (type == TYPE_SELECT_IMAGES) {
            int img_count = 0;
            if (selectedAdapter != null) {
                img_count = selectedAdapter.getCount();
            }
            if (img_count > 0) {
                // Writes the first chosen photo into the slot, decodes a thumbnail sized for the
                // collage's image count, puts it on the collage view, and returns the slot index
                // as RESULT_OK.
                if (selectedPosition >= 0) {
                    List<PhotoItem> items = selectedAdapter.getItems();
                    if (items != null) {
                        if (items.size() > 0) {
                            Uri uri = Uri.fromFile(new File(items.get(0).getPath()));
                            CollageData.imageUris[selectedPosition] = uri;
                            Bitmap bm = ThumbnailDecoder.getInstance().decodeUri(this, uri, CollageData.getImageCount());
                            CollageData.collageView.setImage(bm, selectedPosition);
                            CollageData.imageChanged[selectedPosition] = false;

                            Intent intent = new Intent();
                            intent.putExtra(KEY_INDEX, selectedPosition);
                            setResult(RESULT_OK, intent);
                            onBackPressed();
                        }
                    }
                } else {
                    // Fills slots 0 to n-1 in selection order, decoding each for n images; slots
                    // at n and above keep their earlier values. Then CollageActivity is started.
                    List<PhotoItem> items = selectedAdapter.getItems();
                    if (items != null) {

                        int i = 0;
                        for (PhotoItem selectItem : items) {
                            Uri uriCollage = Uri.fromFile(new File(selectItem.getPath()));
                            CollageData.imageUris[i] = uriCollage;
                            Bitmap bmCollage = ThumbnailDecoder.getInstance().decodeUri(getApplicationContext(), uriCollage, items.size());
                            CollageData.bitmaps[i] = bmCollage;
                            CollageData.imageChanged[i] = false;
                            i++;
                        }

                        Intent intent = new Intent(this, CollageActivity.class);
                        startActivityForResult(intent, 0);
                    }
                }

            } else {
                Toast.makeText(this, "Please select at least one photo", Toast.LENGTH_LONG).show();
            }
        }
    }

}
