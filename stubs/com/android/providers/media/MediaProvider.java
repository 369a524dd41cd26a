// Stand-in for the device's media provider (MediaStore), which Robolectric lacks: one SQLite table
// of image rows behind content://media/external/images/media (and .../media/<id>), with query,
// insert (returns the row's uri), update and delete, selection args passed as parameters; a row's
// uri opens its _data file, as a share of a gallery item is read.
// _display_name, bucket_id and bucket_display_name are derived from _data when not given (the
// file name; the parent folder path's lower-case hash and the parent folder name). It is
// registered for the "media" authority by the start runner and the tests, as a device has it.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class MediaProvider extends ContentProvider {
    private static final String TABLE = "images";
    private static final int IMAGES = 1;
    private static final int IMAGE_ID = 2;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only image uris are matched here, under any volume segment; the device's provider also
        // serves audio, video and file uris, which this stub rejects with IllegalArgumentException
        // from where() or insert().
        MATCHER.addURI("media", "*/images/media", IMAGES);
        MATCHER.addURI("media", "*/images/media/#", IMAGE_ID);
    }

    private SQLiteOpenHelper helper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "media.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The table has just these nine columns, while the device's images table has more,
            // such as width and height. Another column makes insert() return null, because
            // SQLiteDatabase.insert gives -1, and makes query() throw.
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + MediaStore.Images.Media._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + MediaStore.Images.Media.DATA + " TEXT, "
                    + MediaStore.Images.Media.DISPLAY_NAME + " TEXT, "
                    + MediaStore.Images.Media.MIME_TYPE + " TEXT, "
                    + MediaStore.Images.Media.SIZE + " INTEGER, "
                    + MediaStore.Images.Media.DESCRIPTION + " TEXT, "
                    + MediaStore.Images.Media.DATE_TAKEN + " INTEGER, "
                    + MediaStore.Images.Media.BUCKET_ID + " INTEGER, "
                    + MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

    @Override
    public boolean onCreate() {
        helper = new Helper(getContext());
        return true;
    }

    /** A selection and its args. */
    private static final class Where {
        final String selection;
        final String[] args;

        Where(String selection, String[] args) {
            this.selection = selection;
            this.args = args;
        }
    }

    /** The caller's selection, narrowed to one row for a .../media/<id> uri. */
    private static Where where(Uri uri, String selection, String[] selectionArgs) {
        switch (MATCHER.match(uri)) {
            case IMAGES:
                return new Where(selection, selectionArgs);
            case IMAGE_ID:
                String idWhere = MediaStore.Images.Media._ID + " = ?";
                String sel = selection == null || selection.isEmpty() ? idWhere : "(" + selection + ") AND " + idWhere;
                int n = selectionArgs == null ? 0 : selectionArgs.length;
                String[] args = new String[n + 1];
                if (n > 0) System.arraycopy(selectionArgs, 0, args, 0, n);
                args[n] = String.valueOf(ContentUris.parseId(uri));
                return new Where(sel, args);
            default:
                throw new IllegalArgumentException("Unknown uri " + uri);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Where w = where(uri, selection, selectionArgs);
        Cursor cursor = helper.getReadableDatabase().query(TABLE, projection, w.selection, w.args, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != IMAGE_ID) throw new FileNotFoundException(uri.toString());
        try (Cursor c = query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            if (!c.moveToFirst()) throw new FileNotFoundException(uri.toString());
            return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        return MATCHER.match(uri) == IMAGE_ID ? "vnd.android.cursor.item/image" : "vnd.android.cursor.dir/image";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != IMAGES) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        ContentValues row = new ContentValues(values);
        derive(row);
        long id = helper.getWritableDatabase().insert(TABLE, null, row);
        if (id < 0) return null;
        Uri rowUri = ContentUris.withAppendedId(uri, id);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Where w = where(uri, selection, selectionArgs);
        ContentValues row = new ContentValues(values);
        derive(row);
        int count = helper.getWritableDatabase().update(TABLE, row, w.selection, w.args);
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Where w = where(uri, selection, selectionArgs);
        int count = helper.getWritableDatabase().delete(TABLE, w.selection, w.args);
        if (count > 0) getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** Fills the name and bucket columns from _data when they are not given. */
    private static void derive(ContentValues row) {
        String data = row.getAsString(MediaStore.Images.Media.DATA);
        if (data == null) return;
        File file = new File(data);
        if (!row.containsKey(MediaStore.Images.Media.DISPLAY_NAME)) {
            row.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        }
        File parent = file.getParentFile();
        if (parent != null) {
            if (!row.containsKey(MediaStore.Images.Media.BUCKET_ID)) {
                row.put(MediaStore.Images.Media.BUCKET_ID, parent.getPath().toLowerCase().hashCode());
            }
            if (!row.containsKey(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) {
                row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, parent.getName());
            }
        }
    }
}
