/*
 * Drives PIPActivity and PrettyCollageMakerActivity under Robolectric to check sticker icons and
 * sticker sets read from files under stubs/storage. It opens the tabbed sticker panel, taps
 * stickers into StickerManager.stickerLayout, drags them, and types styled text that becomes a
 * sticker. setUp clears the static download results so each test triggers its own download.
 * Helpers advance the paused main looper, send touch events straight to views, and read pixels of
 * drawn views to check what a saved picture would show. The last tests cover waiting for the
 * network and reporting missing or broken index files through the log or a toast.
 */
package com.grid.stickers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.CyreRo.pipCamera.Device;
import com.CyreRo.pipCamera.adapter.FontAdapter;
import com.CyreRo.pipCamera.activity.PIPActivity;
import com.CyreRo.pipCamera.activity.PhotoSaveActivity;
import com.CyreRo.pipCamera.activity.PrettyCollageMakerActivity;
import com.CyreRo.pipCamera.fragments.ContentCollageFragment;
import com.CyreRo.pipCamera.fragments.PipEffectFragment;
import com.CyreRo.pipCamera.media.TypefaceCache;
import com.CyreRo.pipCamera.views.touch.CollageItemView;
import com.google.firebase.storage.FirebaseStorage;
import com.CyreRo.pipCameraPlush.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.time.Duration;

/**
 * Stickers from the storage stand-in and text, placed as movable stickers on the PIP screen and the
 * collage maker.
 */
@RunWith(RobolectricTestRunner.class)
public class StickersTextTest {

    /**
     * Expected images are decoded from these directories (icon1.png, icon2.png, set1/s1.png) and
     * compared with what the app shows.
     */
    private static final File ICONS = new File("stubs/storage/storage.example/stickers/stickericons");
    private static final File STICKERS = new File("stubs/storage/YOUR_STORAGE_BUCKET/stickers");

    @Before
    public void setUp() {
        Device.setUp();
        // Tests start online; downloadsWaitForTheNetwork switches the network off itself.
        online(true);
        // The icons and the index are static, so a previous test's download would otherwise
        // satisfy this test's asserts and hide a failed or pending download.
        PhotoSaveActivity.stickerDrawables = null;
        StickerManager.indexJson = null;
    }

    @Test
    public void stickerIconsAreDownloadedAtStart() {
        // Opening PIP alone must fetch the icons; no panel is opened here.
        startPip();
        Drawable[] icons = PhotoSaveActivity.stickerDrawables;
        // Only centre pixels are compared, so a drawable scaled from the file still matches as
        // long as its middle colour is kept.
        assertEquals(2, icons.length);
        for (int i = 0; i < 2; i++)
            assertEquals(centre(BitmapFactory.decodeFile(new File(ICONS, "icon" + (i + 1) + ".png").getPath())),
                    centre(((BitmapDrawable) icons[i]).getBitmap()));
    }

    @Test
    public void pipStickerIsPlacedMovedAndSavedWithoutHandles() throws Exception {
        PIPActivity pip = startPip();
        pip.findViewById(R.id.stickers_bottomfragment_pipactivity).performClick();
        // idle(200) advances the looper clock by 200 ms so the posted fragment transaction and
        // delayed work run.
        idle(200);
        assertEquals(View.INVISIBLE, pip.findViewById(R.id.footer_pip_activity).getVisibility());
        // The panel is the fragment tagged "flViewFragment"; the same tag is checked for null
        // after Back to prove it was removed.
        View panel = pip.getSupportFragmentManager().findFragmentByTag("flViewFragment").getView();
        TabLayout tabs = panel.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        // assertSame proves the tab shows the drawable downloaded at start rather than a reloaded
        // copy.
        assertSame(PhotoSaveActivity.stickerDrawables[1], tabs.getTabAt(1).getIcon());
        assertEquals(2, dots(panel.findViewById(R.id.sticker_page_indicator)));
        GridView grid = page(panel);
        // The first page holds three stickers; child 2 is the last, and its thumbnail arrives
        // asynchronously.
        assertEquals(3, grid.getAdapter().getCount());
        ImageView thumb = grid.getChildAt(2).findViewById(R.id.image_sticker_row);
        // Each round runs due looper tasks and sleeps the test thread 10 ms, giving Glide at most
        // 1000 rounds to deliver.
        for (int i = 0; i < 1000 && thumb.getDrawable() == null; i++) {  // Glide loads off the main thread
            idle(10);
            Thread.sleep(10);
        }
        assertNotNull(thumb.getDrawable());

        // Position 0 is the first sticker of set1, which is why the final pixel is compared with
        // set1/s1.png.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        idle(50);
        ViewGroup layer = StickerManager.stickerLayout;
        assertEquals(1, layer.getChildCount());
        // Three nested ViewGroups down, the handle group holds the image at child 0; child 1 is
        // the handle dragged to resize and rotate, and children 1 to 3 are the ones hidden after
        // Back.
        ViewGroup handles = (ViewGroup) ((ViewGroup) ((ViewGroup) layer.getChildAt(0)).getChildAt(0)).getChildAt(0);
        View image = handles.getChildAt(0), push = handles.getChildAt(1);
        // Dragging from (10,10) to (40,30) moves 30 px right, so the left margin must grow by
        // exactly 30; the top margin is not checked.
        int left = margins(image)[0];
        touch(image, MotionEvent.ACTION_DOWN, 10, 10);
        touch(image, MotionEvent.ACTION_MOVE, 40, 30);
        touch(image, MotionEvent.ACTION_UP, 40, 30);
        assertEquals(left + 30, margins(image)[0]);
        idle(50);
        // Dragging this handle 60 px right, from (15,15) to (75,15), must both widen the image
        // beyond 128 px and rotate it by more than half a degree.
        touch(push, MotionEvent.ACTION_DOWN, 15, 15);
        touch(push, MotionEvent.ACTION_MOVE, 75, 15);
        touch(push, MotionEvent.ACTION_UP, 75, 15);
        assertTrue(image.getLayoutParams().width > 128);
        assertNotEquals(0f, image.getRotation(), 0.5f);
        idle(50);

        // Back closes the panel fragment but must keep the placed sticker in the layer.
        pip.onBackPressed();
        Device.idle();
        assertNull(pip.getSupportFragmentManager().findFragmentByTag("flViewFragment"));
        assertEquals(View.VISIBLE, pip.findViewById(R.id.footer_pip_activity).getVisibility());
        assertEquals(1, layer.getChildCount());
        View picture = ((PipEffectFragment) pip.getSupportFragmentManager()
                .findFragmentById(R.id.content_pip_activity)).getContentView();
        // The handles must be GONE so that only the sticker image appears when the picture is
        // drawn.
        for (int i = 1; i < 4; i++)
            assertEquals(View.GONE, handles.getChildAt(i).getVisibility());
        // The content view is drawn into a bitmap the way a saved picture would be, and the pixel
        // under the sticker's centre must equal the centre of the source file.
        Bitmap shot = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(shot));
        android.graphics.Rect r = new android.graphics.Rect();
        // The image's rect is converted to the picture view's coordinates because the pixel is
        // read from the picture's bitmap.
        image.getDrawingRect(r);
        ((ViewGroup) picture).offsetDescendantRectToMyCoords(image, r);
        assertEquals(centre(BitmapFactory.decodeFile(new File(STICKERS, "set1/s1.png").getPath())),
                shot.getPixel(r.centerX(), r.centerY()));
    }

    @Test
    public void pipTextIsTypedStyledAndPlacedAsSticker() {
        PIPActivity pip = startPip();
        pip.findViewById(R.id.text_bottomfragment_pipactivity).performClick();
        Device.idle();
        // Opening the text dialog hides the header; the footer check after OK shows the screen is
        // restored.
        assertEquals(View.INVISIBLE, pip.findViewById(R.id.header_pip_activity).getVisibility());
        Dialog text = ShadowDialog.getLatestDialog();
        // OK with no text must toast and leave the dialog open.
        text.findViewById(R.id.ok).performClick();
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertTrue(text.isShowing());

        EditText edit = text.findViewById(R.id.edittext);
        edit.setText("Hi");
        ((GridView) text.findViewById(R.id.gridview)).performItemClick(null, 3, 3);
        text.findViewById(R.id.bold_txt).performClick();
        // assertSame requires the EditText to hold the very object Typeface.create gives for font
        // 3 in bold, so the chosen font and the bold button must combine.
        assertSame(Typeface.create(TypefaceCache.loadTypeface(pip, "fonts/" + FontAdapter.FONT_FILES[3]), Typeface.BOLD),
                edit.getTypeface());
        TextView size = text.findViewById(R.id.font_size_no);
        String before = size.getText().toString();
        // Three presses of big_font must change the size number the dialog shows.
        for (int i = 0; i < 3; i++)
            text.findViewById(R.id.big_font).performClick();
        assertNotEquals(before, size.getText().toString());
        text.findViewById(R.id.color_btn).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<SeekBar> bars = new ArrayList<>();
        // collect walks the picker's views depth first, so the bar indices below follow layout
        // order.
        collect(picker.getWindow().getDecorView(), SeekBar.class, bars);
        bars.get(0).setProgress(120);   // hue, saturation, value: green
        bars.get(1).setProgress(100);
        bars.get(2).setProgress(100);
        // Hue 120 at full saturation and value is pure green, ARGB 0xFF00FF00, which is exactly
        // Color.GREEN as counted below.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.idle();
        text.findViewById(R.id.ok).performClick();
        Device.idle();

        assertFalse(text.isShowing());
        assertNull(pip.getSupportFragmentManager().findFragmentByTag("flViewFragment"));
        assertEquals(View.VISIBLE, pip.findViewById(R.id.footer_pip_activity).getVisibility());
        assertEquals(1, StickerManager.stickerLayout.getChildCount());
        Bitmap sticker = ((CollageItemView) ((ViewGroup) StickerManager.stickerLayout.getChildAt(0)).getChildAt(0)).bitmap;
        // The sticker bitmap must be taller than the shown font size and contain exact Color.GREEN
        // pixels, proving both size and colour reached the rendering.
        assertTrue(sticker.getHeight() > Integer.parseInt(size.getText().toString()));
        assertTrue(count(sticker, Color.GREEN) > 0);
    }

    /** On a dense screen the size buttons step the text by a pixel, and the sticker is drawn at that size. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void textSizeStepsAndRendersInPixelsOnADenseScreen() {
        PIPActivity pip = startPip();
        pip.findViewById(R.id.text_bottomfragment_pipactivity).performClick();
        Device.idle();
        Dialog text = ShadowDialog.getLatestDialog();
        EditText edit = text.findViewById(R.id.edittext);
        edit.setText("Hi");
        // The expected size is taken before the clicks: the truncated pixel size plus one, so
        // after two presses the text must be exactly one pixel larger.
        int size = (int) edit.getTextSize() + 1;
        text.findViewById(R.id.big_font).performClick();
        text.findViewById(R.id.big_font).performClick();
        assertEquals(size, (int) edit.getTextSize());
        text.findViewById(R.id.ok).performClick();
        Device.idle();
        Bitmap sticker = ((CollageItemView) ((ViewGroup) StickerManager.stickerLayout.getChildAt(0)).getChildAt(0)).bitmap;
        // xhdpi has density 2, so a height below twice the size shows the text was drawn at its
        // pixel size, not scaled by the density again.
        assertTrue(sticker.getHeight() < 2 * size);
    }

    @Test
    public void collageMakerPutsStickersAndTextOnItsSavedCanvas() {
        // setup() runs the activity through create, start and resume before idling.
        PrettyCollageMakerActivity pcm = Robolectric.buildActivity(PrettyCollageMakerActivity.class).setup().get();
        Device.idle();
        pcm.findViewById(R.id.stickers_buttonUicollagefragment).performClick();
        idle(200);
        assertEquals(View.INVISIBLE, pcm.findViewById(R.id.buttonUi_photocollageactivity).getVisibility());
        GridView grid = page(pcm.getSupportFragmentManager().findFragmentByTag("flViewFragment").getView());
        // Position 1 adds the second sticker of the first page.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        idle(50);
        pcm.onBackPressed();
        Device.idle();
        pcm.findViewById(R.id.addText_buttonUicollagefragment).performClick();
        Device.idle();
        Dialog text = ShadowDialog.getLatestDialog();
        ((EditText) text.findViewById(R.id.edittext)).setText("Yo");
        text.findViewById(R.id.ok).performClick();
        Device.idle();

        assertNull(pcm.getSupportFragmentManager().findFragmentByTag("flViewFragment"));
        assertEquals(View.VISIBLE, pcm.findViewById(R.id.buttonUi_photocollageactivity).getVisibility());
        ViewGroup layer = pcm.findViewById(R.id.sticker_preety_collage);
        // The two children are the sticker from storage and then the text.
        assertEquals(2, layer.getChildCount());
        for (int i = 0; i < 2; i++)   // the sticker from storage and the text, each shown
            assertTrue(((ViewGroup) layer.getChildAt(i)).getChildAt(0) instanceof CollageItemView);
        // resetCollage returns the group that is saved; the sticker layer must sit inside it so
        // stickers and text end up in the saved picture.
        ViewGroup saved = ((ContentCollageFragment) pcm.getSupportFragmentManager()
                .findFragmentById(R.id.content_photocollageactivity)).resetCollage();
        assertSame(saved, layer.getParent());
    }

    @Test
    public void downloadsWaitForTheNetwork() {
        // Starting offline, neither the icons nor the sticker index may download.
        online(false);
        PIPActivity pip = startPip();
        pip.findViewById(R.id.stickers_bottomfragment_pipactivity).performClick();
        idle(200);
        assertNull(PhotoSaveActivity.stickerDrawables);
        assertNull(StickerManager.indexJson);
        online(true);
        // After reconnecting, 5 s of looper time lets the waiting downloads run without reopening
        // any screen.
        idle(5000);
        assertEquals(2, PhotoSaveActivity.stickerDrawables.length);
        assertNotNull(StickerManager.indexJson);
    }

    @Test
    public void missingOrBadIndexFilesEndInLogOrToast() throws Exception {
        // An empty temp directory becomes the storage root, so both index files are missing; the
        // old value is restored in finally so later tests read stubs/storage again.
        File root = Files.createTempDirectory("storage").toFile();
        String given = System.getProperty(FirebaseStorage.ROOT_PROPERTY);
        System.setProperty(FirebaseStorage.ROOT_PROPERTY, root.getPath());
        try {
            PIPActivity pip = startPip();
            pip.findViewById(R.id.stickers_bottomfragment_pipactivity).performClick();
            idle(200);
            assertNull(PhotoSaveActivity.stickerDrawables);
            // A missing index is only logged, under PhotoSaveActivity's class name and the
            // "StickerFragment" tag, and the drawables stay null.
            assertTrue(logged(PhotoSaveActivity.class.getName(), "readFirebaseStorage Failure Exception"));
            assertTrue(logged("StickerFragment", "readFirebaseStorage Failure Exception"));

            // An index listing a file that does not exist must make start-up toast "Exception At:"
            // followed by that file name.
            write(new File(root, "storage.example/stickers/stickericons/stickericons.txt"),
                    "{\"status\":true,\"total_count\":1,\"files\":{\"1\":\"gone.png\"}}");
            startPip();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Exception At:gone.png "));

            // Truncated JSON in both index files must toast a JSONException twice: once at start
            // for the icons, once when the sticker panel opens.
            write(new File(root, "storage.example/stickers/stickericons/stickericons.txt"), "{\"status\":true,");
            write(new File(root, "YOUR_STORAGE_BUCKET/stickers/stickers.txt"), "{\"status\":true,");
            PhotoSaveActivity.stickerDrawables = null;   // the app started afresh
            pip = startPip();
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("JSONException:"));
            // Resetting the toasts ensures the next JSONException comes from opening the panel,
            // not from start-up.
            ShadowToast.reset();
            pip.findViewById(R.id.stickers_bottomfragment_pipactivity).performClick();
            idle(200);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("JSONException:"));
        } finally {
            if (given == null)
                System.clearProperty(FirebaseStorage.ROOT_PROPERTY);
            else
                System.setProperty(FirebaseStorage.ROOT_PROPERTY, given);
        }
    }

    // ---- helpers ----

    private PIPActivity startPip() {
        // Writes a blue photo and opens PIP with its path in "imagepath"; an IOException becomes
        // an AssertionError so callers need not declare it.
        File photo;
        try {
            photo = Device.photo("pip", Color.BLUE);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PIPActivity.class).putExtra("imagepath", photo.getPath());
        PIPActivity pip = Robolectric.buildActivity(PIPActivity.class, intent).setup().get();
        Device.idle();
        return pip;
    }

    /**
     * Polls up to 50 times, 20 ms of looper time each (1 s in all), for a gv_stickers grid with at
     * least one child, because the pager builds its pages after layout.
     */
    private static GridView page(View panel) {
        ViewPager pager = panel.findViewById(R.id.sticker_view_pager);
        for (int i = 0; i < 50; i++) {
            GridView grid = pager.findViewById(R.id.gv_stickers);
            if (grid != null && grid.getChildCount() > 0)
                return grid;
            idle(20);
        }
        throw new AssertionError("no sticker page");
    }

    /** The page dots drawn: runs of painted pixels across the indicator's middle row. */
    private static int dots(View indicator) {
        // The indicator is drawn into a bitmap; a run starts at a non-transparent pixel at x 0 or
        // after a transparent one, so a middle row like "..XX..XX.." counts 2.
        Bitmap b = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(b));
        int runs = 0;
        for (int x = 0, y = b.getHeight() / 2; x < b.getWidth(); x++)
            if (Color.alpha(b.getPixel(x, y)) > 0 && (x == 0 || Color.alpha(b.getPixel(x - 1, y)) == 0))
                runs++;
        return runs;
    }

    private static int[] margins(View v) {
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        return new int[] {p.leftMargin, p.topMargin};
    }

    private static void touch(View v, int action, float x, float y) {
        // The event goes straight to the view, so x and y are in the view's own coordinates.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void online(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the connectivity manager report no connection.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock by ms, running tasks due in that time, without
        // sleeping the thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static int count(Bitmap b, int color) {
        int n = 0;
        // Exact ARGB comparison, so blended or anti-aliased pixels are not counted.
        for (int y = 0; y < b.getHeight(); y++)
            for (int x = 0; x < b.getWidth(); x++)
                if (b.getPixel(x, y) == color)
                    n++;
        return n;
    }

    private static <T extends View> void collect(View v, Class<T> type, List<T> out) {
        // Checks the view itself before its children, so matches come out in depth-first layout
        // order.
        if (type.isInstance(v))
            out.add(type.cast(v));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), type, out);
    }

    private static boolean logged(String tag, String text) {
        // Matches any message under the tag that contains the text.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
            if (item.msg.contains(text))
                return true;
        return false;
    }

    private static void write(File file, String text) throws IOException {
        // Creates missing parent directories, then overwrites the file with the UTF-8 text.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }

    private static int centre(Bitmap b) {
        // Integer halves pick the middle pixel; a 64 by 64 bitmap gives (32, 32).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }
}
