/*
 * Drives the photo grid flow end to end under Robolectric: the menu button starts the picker,
 * picking photos and pressing Next starts the collage, and each collage item opens its panel.
 * Helpers create coloured photos, start each screen from the intent that the previous one really
 * sent, and pass results back the way the framework would. Collage output is checked by drawing
 * its view into a bitmap and searching for a photo's colour. CollageData is static and is cleared
 * before each test, so picks from one test never reach the next.
 */
package com.grid.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.graphics.Color.*;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.CyreRo.pipCamera.Device;
import com.CyreRo.pipCamera.PIPCameraPlusMenu;
import com.CyreRo.pipCameraPlush.R;
import com.grid.stickers.StickerFragment;
import com.grid.stickers.TextFragment;
import com.grid.util.CollageData;
import com.lanbetec.activity.ImageSelectAcivity;
import com.renrenix.activity.EffectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The menu's photo grid button, the photo picker and the collage screen with its panels. */
@RunWith(RobolectricTestRunner.class)
public class CollageTest {

    @Before
    public void setUp() {
        Device.setUp();
        CollageData.clear();
    }

    @Test
    public void pickerListsAlbumsAndCollectsPhotos() throws Exception {
        // Red stays in the album Device.photo gives it, while green and blue move to Camera, so
        // two albums are expected.
        Device.photo("red", RED);
        inCamera("green", GREEN);
        inCamera("blue", BLUE);
        var picker = openPicker();
        ListView albums = picker.findViewById(R.id.lv_ip_album);
        GridView photos = picker.findViewById(R.id.gv_ip_photo);
        TextView count = picker.findViewById(R.id.tv_ip_count);

        // Albums by name, the first (Camera) selected and its photos shown, newest first.
        assertEquals(2, albums.getCount());
        assertEquals("Camera", ((TextView) albums.getChildAt(0).findViewById(R.id.tv_row_album_adapter_item_album)).getText());
        // The selected album row is painted dark grey.
        assertEquals(DKGRAY, ((ColorDrawable) albums.getChildAt(0).getBackground()).getColor());
        assertEquals(2, photos.getCount());
        // Blue was added last, so it comes first in the newest-first grid.
        thumbnail(photos.getChildAt(0), BLUE);

        // Next with no photos picked only shows a toast and starts no screen.
        next(picker).performClick();
        assertEquals("Please select at least one photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());

        // Selecting the second album replaces the grid with its single photo once the looper has
        // run.
        albums.performItemClick(albums.getChildAt(1), 1, albums.getItemIdAtPosition(1));
        Device.idle();
        assertEquals(1, photos.getCount());
        assertEquals(DKGRAY, ((ColorDrawable) albums.getChildAt(1).getBackground()).getColor());
        thumbnail(photos.getChildAt(0), RED);

        // Eleven taps on the same photo reach a count of 10: each tap adds another copy, up to a
        // limit of ten.
        for (int i = 0; i < 11; i++) photos.performItemClick(photos.getChildAt(0), 0, 0);
        Device.idle();
        assertEquals("10", count.getText().toString());
        ViewGroup strip = picker.findViewById(R.id.hlv_ip);
        // The delete button on the first strip item removes one pick.
        strip.getChildAt(0).findViewById(R.id.im_row_delete_adapter_item_scroll).performClick();
        Device.idle();
        assertEquals("9", count.getText().toString());
    }

    @Test
    public void pickerListsAnAlbumWithoutAName() throws Exception {
        inCamera("green", GREEN);
        File red = Device.photo("red", RED);
        ContentValues row = new ContentValues();
        // Clears the album name of red's media row, leaving green's Camera album as the only named
        // one.
        row.putNull(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                row, MediaStore.Images.Media.DATA + " = ?", new String[] {red.getPath()});
        ListView albums = openPicker().findViewById(R.id.lv_ip_album);
        assertEquals(2, albums.getCount());
        // The album without a name is still listed, with "null" shown as its label.
        assertEquals("null", ((TextView) albums.getChildAt(1).findViewById(R.id.tv_row_album_adapter_item_album)).getText());
    }

    @Test
    public void nextOpensCollageOfPickedPhotos() throws Exception {
        var collage = openCollage(RED, BLUE);
        Bitmap shot = shot(collage);
        // The default layout for two photos stacks them, with the first pick on top.
        assertTrue(where(shot, RED).y < where(shot, BLUE).y);
        ViewGroup items = items(collage.findViewById(R.id.grid_panel));
        // Seven items in order: shape, background, adjust, ratio, frame, text and sticker, which
        // the open calls below use by index.
        assertEquals(7, items.getChildCount());
        assertEquals("Shape", ((TextView) ((ViewGroup) items.getChildAt(0)).getChildAt(1)).getText());
    }

    @Test
    public void shapeItemListsTheLayoutsForThePhotosAndRelaysTheCollage() throws Exception {
        var collage = openCollage(RED, BLUE);
        View shapes = open(collage, 0);
        assertEquals(2, items(shapes).getChildCount()); // two rows, two columns
        assertTrue(items(shapes).getChildAt(0).isSelected());
        click(shapes, 1);
        Bitmap shot = shot(collage);
        // The second layout places the photos side by side, still in pick order.
        assertTrue(where(shot, RED).x < where(shot, BLUE).x);
        assertTrue(items(shapes).getChildAt(1).isSelected());
    }

    @Test
    public void backgroundItemSetsColoursGradientsAndPatterns() throws Exception {
        var collage = openCollage(RED, BLUE);
        ViewGroup backgrounds = (ViewGroup) open(collage, 1);
        // Six background groups: colours at 0, gradients at 1 and patterns at 2 to 5.
        assertEquals(6, items(backgrounds).getChildCount());

        ViewGroup swatches = detail(backgrounds, 0);
        ImageButton colour = (ImageButton) swatches.getChildAt(3);
        colour.performClick();
        // The collage's corner pixel takes the colour of the tapped swatch.
        assertTrue(near(((ColorDrawable) colour.getDrawable()).getColor(), edge(collage)));

        swatches = detail(backgrounds, 1);
        swatches.getChildAt(0).performClick();
        int plain = edge(collage);
        SeekBar angle = backgrounds.findViewById(R.id.sb_panel_bg_grd);
        assertTrue(angle.isShown());
        // Moving the gradient's angle slider to three-quarters changes the corner colour. The
        // button below changes it again, to a colour unlike both earlier ones.
        slide(angle, 0.75f);
        int turned = edge(collage);
        assertFalse(near(plain, turned));
        backgrounds.findViewById(R.id.ib_panel_bg).performClick();
        assertFalse(near(turned, edge(collage)));
        assertFalse(near(plain, edge(collage)));

        int[] patterns = {38, 19, 42, 43}; // a2, a1, a3, a4 in the panel's order
        for (int i = 0; i < 4; i++) {
            swatches = detail(backgrounds, 2 + i);
            assertEquals(patterns[i], swatches.getChildCount());
            ImageButton pattern = (ImageButton) swatches.getChildAt(0);
            Bitmap tile = ((BitmapDrawable) pattern.getDrawable()).getBitmap();
            pattern.performClick();
            // The tile's pixel at (1,1) appears at the collage's corner, so the pattern is drawn
            // starting from the origin.
            assertTrue(near(tile.getPixel(1, 1), edge(collage)));
        }
    }

    @Test
    public void adjustItemSetsLineThicknessShadowAndCorners() throws Exception {
        var collage = openCollage(RED, BLUE);
        View adjust = open(collage, 2);
        // With the default thickness, red's left edge lies one border width in from the view's
        // edge.
        int border = corner(shot(collage)).x;
        slide(adjust.findViewById(R.id.sb_col_shp_size), 0.5f);
        Bitmap shot = shot(collage);
        Point red = corner(shot);
        // At half of the slider's range the border more than doubles.
        assertTrue(red.x > 2 * border);

        slide(adjust.findViewById(R.id.sb_col_shp_shadow), 1f);
        // The shot taken before the shadow slider moved is still white just left of red; a fresh
        // shot is not, because a shadow is drawn there.
        assertTrue(near(WHITE, shot.getPixel(red.x - 3, red.y + 20)));
        assertFalse(near(WHITE, shot(collage).getPixel(red.x - 3, red.y + 20)));

        slide(adjust.findViewById(R.id.sb_col_shp_corner), 1f);
        // At full corner radius, red's top left pixel is rounded away.
        assertFalse(near(RED, shot(collage).getPixel(red.x + 1, red.y + 1)));
    }

    @Test
    public void ratioItemReshapesTheCollage() throws Exception {
        var collage = openCollage(RED, BLUE);
        View view = collage.findViewById(R.id.grid_collage_view);
        View ratios = open(collage, 3);
        assertEquals(5, items(ratios).getChildCount());
        // The collage starts square; the fourth ratio gives 16:9, within 0.02, once the 300 ms of
        // layout have run.
        assertEquals(view.getWidth(), view.getHeight());
        click(ratios, 3);
        idle(300);
        assertEquals(16 / 9f, view.getWidth() / (float) view.getHeight(), 0.02f);
    }

    @Test
    public void frameItemLaysAFrameOverTheCollage() throws Exception {
        var collage = openCollage(RED, BLUE);
        View frames = open(collage, 4);
        assertEquals(15, items(frames).getChildCount());
        // The first frame, selected at the start, draws nothing: choosing it again gives back
        // identical pixels.
        assertTrue(items(frames).getChildAt(0).isSelected());
        Bitmap plain = shot(collage);
        click(frames, 1);
        assertFalse(plain.sameAs(shot(collage)));
        click(frames, 0);
        assertTrue(plain.sameAs(shot(collage)));
    }

    @Test
    public void textAndStickerItemsOpenTheirPanels() throws Exception {
        var collage = openCollage(RED, BLUE);
        open(collage, 5);
        assertTrue(panelFragment(collage) instanceof TextFragment);
        // The text panel hides the header. Cancelling its dialog removes the fragment and brings
        // the header back.
        assertFalse(collage.findViewById(R.id.grid_header).isShown());
        ShadowDialog.getLatestDialog().cancel();
        idle(300);
        assertNull(panelFragment(collage));
        assertTrue(collage.findViewById(R.id.grid_header).isShown());

        open(collage, 6);
        assertTrue(panelFragment(collage) instanceof StickerFragment);
        // Back closes the sticker panel without finishing the collage.
        collage.onBackPressed();
        idle(300);
        assertNull(panelFragment(collage));
        assertFalse(collage.isFinishing());
    }

    @Test
    public void pickPutsAnotherPhotoInTheTappedPlace() throws Exception {
        var collage = openCollage(RED, BLUE);
        // Green is added after the collage opens, so it is the newest photo and sits first in the
        // picker.
        Device.photo("green", GREEN);
        View actions = tap(collage, RED);
        // The photo's actions in the order used here: replace at 0, pick at 1, edit at 2, refresh
        // at 3.
        assertEquals(4, items(actions).getChildCount());
        click(actions, 1);
        var started = shadowOf(collage).getNextStartedActivityForResult();
        // Request code 8 starts the picker for the tapped place; index 0 is red's place.
        assertEquals(8, started.requestCode);
        assertEquals(0, started.intent.getIntExtra("index", -1));

        var picker = Robolectric.buildActivity(ImageSelectAcivity.class, started.intent).setup().get();
        assertEquals("1", ((TextView) picker.findViewById(R.id.tv_ip_count)).getText().toString());
        GridView photos = picker.findViewById(R.id.gv_ip_photo);
        photos.performItemClick(photos.getChildAt(0), 0, 0); // the newest: green
        next(picker).performClick();
        answer(collage, started, picker);
        Bitmap shot = shot(collage);
        // Green takes red's upper place, and red is gone from the picture.
        assertNull(where(shot, RED));
        assertTrue(where(shot, GREEN).y < where(shot, BLUE).y);
    }

    @Test
    public void editPutsTheFilteredPhotoInItsPlaceAndRefreshRestoresIt() throws Exception {
        var collage = openCollage(RED, BLUE);
        click(tap(collage, BLUE), 2);
        var started = shadowOf(collage).getNextStartedActivityForResult();
        // Editing starts the effects screen with request code 9.
        assertEquals(9, started.requestCode);
        var effects = Robolectric.buildActivity(EffectActivity.class, started.intent).setup().get();
        Bitmap filtered = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        filtered.eraseColor(YELLOW);
        effects.showImage(filtered); // as the filter's render thread hands it over
        effects.findViewById(R.id.ib_efct_apply).performClick();
        answer(collage, started, effects);
        Bitmap shot = shot(collage);
        // Yellow replaces blue in the lower place.
        assertNull(where(shot, BLUE));
        assertTrue(where(shot, RED).y < where(shot, YELLOW).y);

        // Refresh on the yellow photo brings back the original blue.
        click(tap(collage, YELLOW), 3);
        idle(300);
        shot = shot(collage);
        assertNull(where(shot, YELLOW));
        assertNotNull(where(shot, BLUE));
    }

    @Test
    public void replaceRunsThePhotoThroughTheEditor() throws Exception {
        var collage = openCollage(RED, BLUE);
        // Keeps the current bitmap to check that replacing the photo recycles it.
        Bitmap old = CollageData.bitmaps[0];
        click(tap(collage, RED), 0);
        idle(300);
        assertTrue(old.isRecycled());
        // Red still shows, so the place is drawn again from the same photo.
        assertNotNull(where(shot(collage), RED));
    }

    @Test
    public void backClosesTheOpenPanelElseLeaves() throws Exception {
        var collage = openCollage(RED, BLUE);
        // frame_top holds whichever panel is open over the item strip.
        ViewGroup top = collage.findViewById(R.id.frame_top);
        ViewGroup backgrounds = (ViewGroup) open(collage, 1);
        detail(backgrounds, 0);
        // The first back closes only the detail panel, leaving the background panel with its one
        // child.
        collage.onBackPressed();
        idle(300);
        assertEquals(1, backgrounds.getChildCount());
        // The second back closes the background panel, emptying frame_top.
        collage.onBackPressed();
        idle(300);
        assertEquals(0, top.getChildCount());

        // Tapping a photo selects it. Back then hides its actions and resets the selection to -1
        // without leaving.
        View actions = tap(collage, RED);
        collage.onBackPressed();
        idle(300);
        assertNull(actions.getParent());
        assertEquals(-1, ((CollageView) collage.findViewById(R.id.grid_collage_view)).getSelectedIndex());
        assertFalse(collage.isFinishing());
        // With nothing left to close, back asks for confirmation, and only the positive button
        // finishes the screen.
        collage.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertTrue(collage.isFinishing());
    }

    /** A photo moved to the Camera album, its media row following it. */
    private static void inCamera(String name, int color) throws Exception {
        // Moves the file into DCIM/Camera beside the photo's own folder, then points its media row
        // at the new path.
        File pic = Device.photo(name, color), file = new File(pic.getParentFile().getParent(), "DCIM/Camera/" + name);
        file.getParentFile().mkdirs();
        assertTrue(pic.renameTo(file));
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().update(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                row, MediaStore.Images.Media.DATA + " = ?", new String[] {pic.getPath()});
    }

    /** The menu's photo grid button, and the picker it starts. */
    private static ImageSelectAcivity openPicker() {
        // The picker is built from the intent the menu really sent, so it gets the menu's extras.
        var menu = Robolectric.buildActivity(PIPCameraPlusMenu.class).setup().get();
        menu.findViewById(R.id.photoGridButton).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        var picker = Robolectric.buildActivity(ImageSelectAcivity.class, intent).setup().get();
        Device.idle();
        return picker;
    }

    /** Picks one new photo of each colour in the picker and opens the collage with Next. */
    private static CollageActivity openCollage(int... colors) throws Exception {
        for (int i = 0; i < colors.length; i++) Device.photo("p" + i, colors[i]);
        var picker = openPicker();
        GridView photos = picker.findViewById(R.id.gv_ip_photo);
        // The grid is newest first: the first colour is the last row.
        for (int i = colors.length - 1; i >= 0; i--) photos.performItemClick(photos.getChildAt(i), i, 0);
        next(picker).performClick();
        // The collage is started for a result; the assertion checks its target class.
        var started = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(CollageActivity.class.getName(), started.intent.getComponent().getClassName());
        var collage = Robolectric.buildActivity(CollageActivity.class, started.intent).setup().get();
        Device.idle();
        return collage;
    }

    private static Button next(ImageSelectAcivity picker) {
        // Next is the last child of the first child of show_im.
        ViewGroup bar = (ViewGroup) ((ViewGroup) picker.findViewById(R.id.show_im)).getChildAt(0);
        return (Button) bar.getChildAt(bar.getChildCount() - 1);
    }

    /** Waits for the loader's worker to show the photo of that colour in the row. */
    private static void thumbnail(View row, int color) throws InterruptedException {
        // The row's picture is the first child of its third child.
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) row).getChildAt(2)).getChildAt(0);
        // Polls up to 400 times at 25 ms intervals, about ten seconds, running the main looper
        // each time so the loader's posted work can reach the view.
        for (int i = 0; i < 400; i++) {
            Device.idle();
            if (image.getDrawable() instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
                if (near(b.getPixel(b.getWidth() / 2, b.getHeight() / 2), color)) return;
            }
            Thread.sleep(25);
        }
        fail("thumbnail never shown");
    }

    /** The started screen's result, back in the collage. */
    private static void answer(CollageActivity collage, ShadowActivity.IntentForResult started, Activity screen) {
        assertTrue(screen.isFinishing());
        // Delivers the screen's result code and data to the collage as the framework would.
        shadowOf(collage).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle(300);
    }

    private static void click(View panel, int item) {
        items(panel).getChildAt(item).performClick();
    }

    /** The strip of items of a list panel (its own, not a sub-panel's). */
    private static ViewGroup items(View panel) {
        // The strip sits at child 0, then child 1, then child 0, so a sub-panel added later is not
        // reached.
        ViewGroup root = (ViewGroup) ((ViewGroup) panel).getChildAt(0);
        return (ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
    }

    /** Taps the collage's item and returns the panel it opens over the strip, if any. */
    private static View open(CollageActivity collage, int item) {
        click(collage.findViewById(R.id.grid_panel), item);
        idle(300);
        ViewGroup top = collage.findViewById(R.id.frame_top);
        // Returns null when the item opens nothing over the strip.
        return top.getChildCount() > 0 ? top.getChildAt(0) : null;
    }

    /** Taps the background panel's item and returns the swatches of the detail panel it opens. */
    private static ViewGroup detail(ViewGroup backgrounds, int item) {
        click(backgrounds, item);
        idle(300);
        // The detail panel is the last child added to the background panel.
        return backgrounds.getChildAt(backgrounds.getChildCount() - 1).findViewById(R.id.ln_panel_bg_container);
    }

    /** Taps the photo of that colour in the collage and returns the photo's action panel. */
    private static View tap(CollageActivity collage, int color) {
        View view = collage.findViewById(R.id.grid_collage_view);
        Point at = where(draw(view), color);
        // Two equal x values make a tap: down and up at the same point. Note that y comes first.
        touch(view, at.y, at.x, at.x);
        idle(300);
        ViewGroup panel = collage.findViewById(R.id.grid_panel);
        // The action panel is grid_panel's last child, and it must be visible.
        View actions = panel.getChildAt(panel.getChildCount() - 1);
        assertTrue(actions.isShown());
        return actions;
    }

    /** Drags the bar's thumb to that part of its length. */
    private static void slide(SeekBar bar, float part) {
        idle(100); // laid out
        // Picks a point on the track between the paddings. For example, width 200, paddings 10 and
        // part 0.5 give 10 + 180 × 0.5 = 100.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * part;
        // Starts 20 px short of the target and moves onto it, so the bar sees a drag that ends
        // there.
        touch(bar, bar.getHeight() / 2f, x - 20, x - 10, x, x);
        idle(100);
    }

    /** A finger down at the first x, moving through the others, up at the last. */
    private static void touch(View view, float y, float... xs) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // The first event is down, the last is up and any in between are moves, each 20 ms
            // after the previous one.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < xs.length - 1 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, action, xs[i], y, 0));
        }
    }

    private static Fragment panelFragment(CollageActivity collage) {
        return collage.getSupportFragmentManager().findFragmentByTag("flViewFragment");
    }

    /** The red photo's top left corner. */
    private static Point corner(Bitmap b) {
        // From the first red sample, walks left and then up while the neighbouring pixel stays
        // red. This finds the corner only where those edges are straight.
        Point p = where(b, RED);
        while (near(b.getPixel(p.x - 1, p.y), RED)) p.x--;
        while (near(b.getPixel(p.x, p.y - 1), RED)) p.y--;
        return p;
    }

    private static void idle(int ms) {
        // Runs main looper tasks due within that many milliseconds, moving the clock forward to
        // match.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The collage's background, at its corner. */
    private static int edge(CollageActivity collage) {
        return shot(collage).getPixel(1, 1);
    }

    private static Bitmap shot(CollageActivity collage) {
        return draw(collage.findViewById(R.id.grid_collage_view));
    }

    private static Bitmap draw(View view) {
        // The view must already be laid out, because createBitmap throws on a zero width or
        // height.
        Bitmap b = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /** A point where the picture shows the colour, or null. */
    private static Point where(Bitmap b, int color) {
        // Samples every fourth pixel starting at (2,2), so regions narrower than four pixels can
        // be missed. The first hit in row order is the topmost one.
        for (int y = 2; y < b.getHeight(); y += 4)
            for (int x = 2; x < b.getWidth(); x += 4)
                if (near(b.getPixel(x, y), color)) return new Point(x, y);
        return null;
    }

    private static boolean near(int a, int b) {
        // Alpha is ignored, and each channel must differ by less than 12. For example, 250 against
        // 255 matches, while 240 against 255 does not.
        return Math.abs(red(a) - red(b)) < 12 && Math.abs(green(a) - green(b)) < 12
                && Math.abs(blue(a) - blue(b)) < 12;
    }
}
