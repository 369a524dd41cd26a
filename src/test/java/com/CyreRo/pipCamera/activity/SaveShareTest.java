/*
 * Robolectric tests for the editors' save flow and the share screen that follows it. Each save
 * starts from the header save icon through clickSave, which returns the size dialog. Its positive
 * button opens Save As, whose OK saves in the background and then starts ShareActivity;
 * waitForStart polls until that start shows up. ShadowDialog.getLatestDialog reaches each dialog
 * in turn, so every step depends on the previous dialog having just been shown. The view-walking
 * helpers count the selection handles that must be gone before a size is offered.
 */
package com.CyreRo.pipCamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.CyreRo.pipCamera.Device;
import com.CyreRo.pipCamera.dialog.TextDialog;
import com.CyreRo.pipCamera.views.touch.CollageItemView;
import com.CyreRo.pipCameraPlush.R;
import com.google.android.gms.ads.AdView;
import com.grid.activity.CollageActivity;
import com.grid.activity.CollageView;
import com.grid.util.CollageData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Saving from the editors' header icon and the share screen that follows. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    /**
     * Set fresh for every test from Device.setUp. Used to build intents, query MediaStore and
     * register fake activities with the shadow package manager.
     */
    private Application app;

    @Before
    public void setUp() {
        app = Device.setUp();
    }

    /** PIP: save icon, size, Save As with another folder, OK: the picture file, its media row, the share screen. */
    @Test
    public void pipSaveWritesThePictureAndOpensShare() throws Exception {
        // A red photo file whose path is passed as "imagepath" to open PIP on it.
        File photo = Device.photo("pip", Color.RED);
        PIPActivity pip = Robolectric.buildActivity(PIPActivity.class,
                new Intent(app, PIPActivity.class).putExtra("imagepath", photo.getPath())).setup().get();
        // The text button opens a TextDialog; typeText confirms "Hi", which puts a text item on
        // the PIP view.
        pip.findViewById(R.id.text_bottomfragment_pipactivity).performClick();
        Device.idle();
        typeText();
        View picture = pip.findViewById(R.id.pipView);
        // Tapping the item's first ImageView selects it, so its handles become visible; handles
        // then counts 2 besides the item's own picture.
        tap(firstImage(picture), 5, 5);
        assertEquals(2, handles(picture));

        // Clicking save must already have hidden the handles, as the next assertion checks, so
        // they are not drawn into the saved picture.
        AlertDialog sizes = clickSave(pip);
        assertEquals(0, handles(picture));
        // The first size equals the view's own size, which the 320x320 screen capture below relies
        // on; the second is a fixed 512.
        assertEquals("[320 X 320, 512 X 512]", items(sizes.getListView().getAdapter()));
        // Position 1 selects "512 X 512"; the view argument may be null because only the position
        // and id are used.
        sizes.getListView().performItemClick(null, 1, 1);
        sizes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();

        // The positive button of the size dialog has just shown Save As, so it is the latest
        // dialog.
        Dialog saveAs = ShadowDialog.getLatestDialog();
        assertEquals("Save As", shadowOf(saveAs).getTitle());
        EditText path = saveAs.findViewById(R.id.editText1);
        // The default path is the "PiP Camera Plush" folder in external storage plus a name of
        // IMG_, eight digits, underscore, six digits and .jpg.
        String name = new File(path.getText().toString()).getName();
        File root = Environment.getExternalStorageDirectory();
        assertEquals(new File(new File(root, "PiP Camera Plush"), name).getPath(), path.getText().toString());
        assertTrue(name.matches("IMG_\\d{8}_\\d{6}\\.jpg"));
        // The folder must exist before the browser opens, or no "Saved/" row would be listed to
        // click.
        File folder = new File(root, "Saved");
        folder.mkdirs();
        saveAs.findViewById(R.id.addSave_as).performClick();
        Dialog explorer = ShadowDialog.getLatestDialog();
        ListView rows = explorer.findViewById(R.id.list);
        // Folder rows end in "/"; clicking the matching row moves the browser into that folder.
        for (int i = 0; i < rows.getCount(); i++)
            if ("Saved/".equals(rows.getAdapter().getItem(i)))
                rows.performItemClick(null, i, i);
        assertEquals("Location:" + folder.getPath(), shadowOf(explorer).getTitle());
        // Inside a folder, the rows are the storage root path followed by "../", so the list is no
        // longer the root's contents.
        assertEquals("[" + root.getPath() + ", ../]", items(rows.getAdapter()));
        explorer.findViewById(R.id.saveAsExplorer_OK).performClick();
        Device.idle();
        // The browser's OK keeps the file name and replaces only the folder in the path field.
        assertEquals(new File(folder, name).getPath(), path.getText().toString());

        // Captured before saving, at the view's 320x320 size, to compare with the scaled file
        // below.
        Bitmap screen = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(screen));
        saveAs.findViewById(R.id.saveAs_Ok).performClick();
        // The save runs off the main thread, so the test polls rather than asserting right after
        // the click.
        Intent share = waitForStart(pip);
        assertTrue(pip.isFinishing());
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(path.getText().toString(), share.getStringExtra("savedoutputpath"));
        Bitmap saved = BitmapFactory.decodeFile(path.getText().toString());
        assertEquals(512, saved.getWidth());
        assertEquals(512, saved.getHeight());
        // Scaling is 512/320 = 1.6, so screen pixel (40,40) lands on saved pixel (64,64).
        assertEquals(screen.getPixel(40, 40), saved.getPixel(64, 64));
        // The saved path must be registered in MediaStore exactly once.
        try (Cursor row = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + " = ?", new String[] {path.getText().toString()}, null)) {
            assertEquals(1, row.getCount());
        }
    }

    /** Save As's folder browser on storage that cannot be listed shows no rows. */
    @Test
    public void browsingStorageThatCannotBeListedShowsNoRows() throws Exception {
        File photo = Device.photo("pip", Color.RED);
        PIPActivity pip = Robolectric.buildActivity(PIPActivity.class,
                new Intent(app, PIPActivity.class).putExtra("imagepath", photo.getPath())).setup().get();
        // The default size is accepted; only the Save As dialog matters here.
        clickSave(pip).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        Dialog saveAs = ShadowDialog.getLatestDialog();
        File root = Environment.getExternalStorageDirectory();
        // Moving the root away keeps its path string while making it impossible to list. The
        // browser still titles the old path but shows zero rows instead of failing.
        assertTrue(root.renameTo(new File(root.getPath() + "-removed")));
        saveAs.findViewById(R.id.addSave_as).performClick();
        Dialog explorer = ShadowDialog.getLatestDialog();
        assertEquals("Location:" + root.getPath(), shadowOf(explorer).getTitle());
        assertEquals(0, ((ListView) explorer.findViewById(R.id.list)).getCount());
    }

    /** The other editors' save icons: handles hidden, sizes from that screen's picture view; Cancel closes Save As. */
    @Test
    public void saveIconOfEachEditorOffersSizesOfItsPicture() throws Exception {
        Device.photo("layer", Color.BLUE);
        // The collage maker gets a layer from the gallery; its item shows handles, which
        // assertSizesOf requires before saving.
        PrettyCollageMakerActivity maker = Robolectric.buildActivity(PrettyCollageMakerActivity.class).setup().get();
        maker.findViewById(R.id.addphoto_buttonUicollagefragment).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_l).performClick();
        Device.idle();
        assertSizesOf(maker, maker.findViewById(R.id.content_contentcollagefragment));

        // In the photo grid, adding text creates the item whose handles are checked.
        PhotoGridActivity grid = Robolectric.buildActivity(PhotoGridActivity.class).setup().get();
        grid.findViewById(R.id.text_buttomfragment_photogrid).performClick();
        typeText();
        assertSizesOf(grid, grid.findViewById(R.id.photoGridViewHolder_Conetntphotogridfragment));

        // CollageData is static and shared across tests, so it is cleared before slot 0 gets a
        // decoded green photo.
        CollageData.clear();
        CollageData.imageUris[0] = Uri.fromFile(Device.photo("cell", Color.GREEN));
        CollageData.bitmaps[0] = BitmapFactory.decodeFile(CollageData.imageUris[0].getPath());
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class).setup().get();
        CollageView view = collage.findViewById(R.id.grid_collage_view);
        // A tap in the centre selects cell 0; saving must reset the selection to -1.
        tap(view, view.getWidth() / 2, view.getHeight() / 2);
        assertEquals(0, view.getSelectedIndex());
        AlertDialog sizes = clickSave(collage);
        assertEquals(-1, view.getSelectedIndex());
        // Only the leading width is checked, because the height follows from the grid's layout.
        assertTrue(items(sizes.getListView().getAdapter()).startsWith("[" + view.getWidth() + " X "));
        sizes.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        Dialog saveAs = ShadowDialog.getLatestDialog();
        // Cancel closes Save As without saving, so no share screen is started.
        saveAs.findViewById(R.id.saveAs_Cancle).performClick();
        assertFalse(saveAs.isShowing());
        assertEquals(null, shadowOf(collage).getNextStartedActivity());
    }

    /** The share screen: the saved picture and its path, both ads, the interstitial's one-second progress. */
    @Test
    public void shareScreenShowsThePictureAndAds() throws Exception {
        File saved = savedPicture();
        ShareActivity share = share(saved.getPath());
        ImageView image = share.findViewById(R.id.savedImageViewshareactivity);
        // An intrinsic width of 64 matches the 64x48 file, so the picture is shown unscaled.
        assertEquals(64, image.getDrawable().getIntrinsicWidth());
        assertEquals(saved.getPath(), ((TextView) share.findViewById(R.id.savedpath_shareactivity)).getText().toString());
        // Both ad views must be laid out with a real height, not just present in the layout.
        for (int id : new int[] {R.id.adView_shareactivity, R.id.nativeAdView}) {
            AdView ad = share.findViewById(id);
            assertTrue(ad.isShown() && ad.getHeight() > 0);
        }
        // The latest dialog after setup is the progress dialog shown while the interstitial loads.
        ProgressDialog adProgress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Ad showing", shadowOf(adProgress).getMessage().toString());
        // At 900 ms it is still showing and by 1000 ms it is gone, which pins its dismissal to
        // about one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertTrue(adProgress.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(adProgress.isShowing());
    }

    /** Rate opens the store listing. */
    @Test
    public void rateOpensTheStoreListing() throws Exception {
        ShareActivity share = share(savedPicture().getPath());
        share.findViewById(R.id.rate_app).performClick();
        Intent view = waitForStart(share);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.CyreRo.pipCameraPlush", view.getDataString());
    }

    /** Facebook, WhatsApp and Instagram get the picture when installed. */
    @Test
    public void installedAppsGetThePicture() throws Exception {
        File saved = savedPicture();
        ShareActivity share = share(saved.getPath());
        // With activity checking on, starting an intent that no registered activity resolves fails
        // as it would on a device, which the share buttons must handle.
        shadowOf(app).checkActivities(true);
        int[] buttons = {R.id.facebookshare, R.id.whatsappshare, R.id.instagram};
        String[] apps = {"com.facebook.katana", "com.whatsapp", "com.instagram.android"};
        for (int i = 0; i < apps.length; i++) {
            // Each package is installed just before its own button is clicked, so every click sees
            // only the apps registered so far.
            install(apps[i]);
            share.findViewById(buttons[i]).performClick();
            Intent sent = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(apps[i], sent.getPackage());
            // The stream extra must be the file Uri of the saved picture, not a content Uri.
            assertEquals(Uri.fromFile(saved), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    /** Without the apps, each of the three says it is not installed. */
    @Test
    public void missingAppsSayNotInstalled() throws Exception {
        ShareActivity share = share(savedPicture().getPath());
        shadowOf(app).checkActivities(true);
        share.findViewById(R.id.facebookshare).performClick();
        assertEquals("Facebook not installed", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.whatsappshare).performClick();
        assertEquals("Whatsapp have not been installed...Please install.", ShadowToast.getTextOfLatestToast());
        share.findViewById(R.id.instagram).performClick();
        assertEquals("Instagram app not installed", ShadowToast.getTextOfLatestToast());
        // None of the three clicks may start anything once no app is installed.
        assertEquals(null, shadowOf(share).getNextStartedActivity());
    }

    /** "share" opens the "Share Via" chooser with the picture and the store link. */
    @Test
    public void shareViaOffersThePicture() throws Exception {
        File saved = savedPicture();
        ShareActivity share = share(saved.getPath());
        share.findViewById(R.id.allshare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", send.getType());
        assertEquals(saved.getPath(), ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.CyreRo.pipCameraPlush"));
    }

    /** Opened without "savedoutputpath", the share screen says the picture could not be found. */
    @Test
    public void shareWithoutPathShowsTheError() {
        // No "savedoutputpath" extra is given, so the screen has no picture to load.
        Robolectric.buildActivity(ShareActivity.class).setup();
        assertEquals(app.getString(R.string.savedPathErrorMessage), ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    private static void assertSizesOf(Activity screen, View picture) {
        // Precondition: the screen shows handles before saving, otherwise the check that they are
        // hidden would prove nothing.
        assertTrue(handles(picture) > 0);
        AlertDialog sizes = clickSave(screen);
        assertEquals(0, handles(picture));
        // The first size is the picture view's own width X height, followed by at least one more
        // entry.
        assertTrue(items(sizes.getListView().getAdapter())
                .startsWith("[" + picture.getWidth() + " X " + picture.getHeight() + ", "));
        // Closed without picking a size, so nothing is saved before the next screen is tested.
        sizes.dismiss();
    }

    /**
     * Returns the latest dialog cast to AlertDialog; this holds only if the save icon just showed
     * the size dialog.
     */
    private static AlertDialog clickSave(Activity screen) {
        screen.findViewById(R.id.saveicon_header_pipactivity).performClick();
        Device.idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Types a word in the open text dialog and confirms it. */
    private static void typeText() {
        // The cast assumes the text dialog is the latest dialog shown, so it must be called right
        // after a text button click.
        TextDialog dialog = (TextDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hi");
        dialog.findViewById(R.id.ok).performClick();
        Device.idle();
    }

    /** Item handles shown: the visible images of the collage items besides the item's own picture. */
    private static int handles(View view) {
        // The count of a CollageItemView is its shown images minus its own picture, and its
        // children are not searched further. With a picture and two visible handles this gives 3 −
        // 1 = 2; an invisible item gives −1.
        int count = 0;
        if (view instanceof CollageItemView)
            return countShownImages(view) - 1;
        // Any other group adds up its children's counts, so several items on one screen are
        // summed.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                count += handles(((ViewGroup) view).getChildAt(i));
        return count;
    }

    private static int countShownImages(View view) {
        // A view that is not VISIBLE hides its whole subtree, which is why hidden handles drop out
        // of the count.
        if (view.getVisibility() != View.VISIBLE)
            return 0;
        int count = view instanceof ImageView ? 1 : 0;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                count += countShownImages(((ViewGroup) view).getChildAt(i));
        return count;
    }

    /**
     * Depth-first search returning the first ImageView in child order, or null when the tree has
     * none.
     */
    private static View firstImage(View view) {
        if (view instanceof ImageView)
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View image = firstImage(((ViewGroup) view).getChildAt(i));
            if (image != null)
                return image;
        }
        return null;
    }

    /**
     * Joins the adapter items as "[a, b]" using each item's toString, matching List.toString
     * output.
     */
    private static String items(ListAdapter adapter) {
        StringBuilder text = new StringBuilder("[");
        for (int i = 0; i < adapter.getCount(); i++)
            text.append(i > 0 ? ", " : "").append(adapter.getItem(i));
        return text.append("]").toString();
    }

    private static void tap(View view, float x, float y) {
        // Down and up share one start time 50 ms apart, well short of a long press, so the view
        // sees a plain tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Device.idle();
    }

    /** The activity the screen starts once its background task is done. */
    private static Intent waitForStart(Activity screen) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about ten seconds. Each round idles the main looper so the
        // background task's result posted there can start the next activity.
        Intent started = null;
        for (int i = 0; i < 400 && started == null; i++) {
            Thread.sleep(25);
            Device.idle();
            started = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull(started);
        return started;
    }

    /** A saved 64x48 picture in the app's folder, as the save step leaves it. */
    private static File savedPicture() throws Exception {
        // PNG data under a .jpg name; BitmapFactory decodes by content, so the share screen still
        // loads it.
        File file = new File(Environment.getExternalStorageDirectory(), "IMG_20240101_120000.jpg");
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.MAGENTA);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * setup runs create, start and resume, so the screen reads the path and shows its views before
     * the test looks.
     */
    private ShareActivity share(String path) {
        Intent intent = new Intent(app, ShareActivity.class).putExtra("savedoutputpath", path);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /** An app on the device that takes shared images. */
    private void install(String pkg) throws Exception {
        // The component name is made up; only the package and the intent filter below matter for
        // resolving the share intent.
        ComponentName activity = new ComponentName(pkg, pkg + ".Share");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }
}
