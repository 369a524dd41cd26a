/*
 * Runs the photo grid screen end to end, with its ActivityController kept so the sticker test can
 * pause and resume it. Touches are built by event and sent to the grid view through touch and tap.
 * shot draws the grid to a bitmap, whose pixels assertColor checks against the cell bounds in the
 * class comment. settle advances the main looper by 100 ms after each click or pick so that
 * fragment changes and layout finish before a check. Panels open in the view_photogridactivity
 * container, and panel() returns whatever fragment is there.
 */
package com.CyreRo.pipCamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.CyreRo.pipCamera.Device;
import com.CyreRo.pipCamera.adapter.StickerPagerAdapter;
import com.CyreRo.pipCamera.dialog.EditChangeDeleteDialog;
import com.CyreRo.pipCamera.dialog.GalleryCameraDialog;
import com.CyreRo.pipCamera.dialog.TextDialog;
import com.CyreRo.pipCamera.fragments.GridIconFragment;
import com.CyreRo.pipCamera.fragments.GridStyleFragment;
import com.CyreRo.pipCamera.fragments.SlideHomeFragment;
import com.CyreRo.pipCamera.media.BitmapCache;
import com.CyreRo.pipCamera.views.HorizontalListView;
import com.CyreRo.pipCamera.views.PhotoGridView;
import com.CyreRo.pipCamera.views.touch.CollageItemView;
import com.CyreRo.pipCameraPlush.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The template grid (PhotoGridActivity) as a user runs it. The grid view is 320x324 px on the emulated screen; the
 * default template reg2 has two rows with a 10 px gap: cell 0 spans 10..310 x 10..157, cell 1 10..310 x 167..314.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoGridTest {
    /**
     * GREY marks an empty cell and WHITE the gaps and border, as the pixel checks below expect.
     */
    private static final int GREY = Color.GRAY, WHITE = Color.WHITE, RED = Color.RED, BLUE = Color.BLUE;

    /**
     * Kept so a test can drive lifecycle steps such as pause and resume after setup.
     */
    private ActivityController<PhotoGridActivity> controller;
    private PhotoGridActivity screen;
    private PhotoGridView grid;
    /**
     * Counts the photos made by newerPhoto, so each gets a later modification time than the one
     * before.
     */
    private int photos;

    @Before
    public void setUp() {
        Device.setUp();
        // The chosen texture is static and meant to outlive a screen; a test starts without one.
        BitmapCache.backgroundShader = null;
        controller = Robolectric.buildActivity(PhotoGridActivity.class).setup();
        screen = controller.get();
        settle();
        grid = screen.findViewById(R.id.myPhotoGridView);
    }

    @Test
    public void opensWithHeaderTheDefaultGridAndTheMenu() {
        assertEquals(screen.getString(R.string.photogrid),
                ((TextView) screen.findViewById(R.id.text_header_fragment_pipactivity)).getText().toString());
        assertEquals(100, grid.getGridType());
        Bitmap shot = shot(grid);
        // (160,80) lies in cell 0 (y 10..157) and (160,240) in cell 1 (y 167..314), both grey
        // while empty; (160,162) is in the 10 px gap, so it is white.
        assertColor(GREY, shot.getPixel(160, 80));
        assertColor(GREY, shot.getPixel(160, 240));
        assertColor(WHITE, shot.getPixel(160, 162));
        for (int id : new int[] {R.id.grid_buttomfragment_photogrid, R.id.style_buttomfragment_photogrid,
                R.id.text_buttomfragment_photogrid, R.id.stickers_buttomfragment_photogrid}) {
            assertTrue(screen.findViewById(id).isShown());
        }
    }

    @Test
    public void tapOnAnEmptyCellFillsItFromTheGalleryOrTheCamera() throws Exception {
        Device.photo("red", RED);
        // Tapping cell 1 fills only that cell; cell 0 at (100,80) stays grey.
        tap(160, 240);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof GalleryCameraDialog && picker.isShowing());
        picker.findViewById(R.id.gallery_l).performClick();
        Device.idle();
        assertFalse(picker.isShowing());
        assertColor(RED, shot(grid).getPixel(100, 240));
        assertColor(GREY, shot(grid).getPixel(100, 80));

        tap(160, 80);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_l).performClick();
        Device.idle();
        // The camera frame has the same colour that CollageMakerTest names CAMERA.
        assertColor(Color.rgb(0x4A, 0x7B, 0x9D), shot(grid).getPixel(100, 80));
        // The captured frame's media row is gone once it is in the grid.
        try (Cursor rows = screen.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Images.Media.DATA + " LIKE ?", new String[] {"%DCIM%"}, null)) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void tapOnAFilledCellEditsChangesOrDeletesItsPicture() throws Exception {
        // fill puts red into cell 0, and newerPhoto then makes blue the newest album file, so
        // Change takes blue.
        fill(160, 80, "red", RED);
        newerPhoto("blue", BLUE);
        tap(160, 80);
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu instanceof EditChangeDeleteDialog && menu.isShowing());
        menu.findViewById(R.id.change_editchangedelete).performClick();
        Device.idle();
        assertColor(BLUE, shot(grid).getPixel(100, 80));

        tap(160, 80);
        menu.findViewById(R.id.edit_editchangedelete).performClick(); // the editor hands it back as it is
        Device.idle();
        assertColor(BLUE, shot(grid).getPixel(100, 80));
        assertColor(GREY, shot(grid).getPixel(100, 240));

        tap(160, 80);
        menu.findViewById(R.id.delete_editchangedelete).performClick();
        // Delete acts without idling, and the cell is grey again at once.
        assertColor(GREY, shot(grid).getPixel(100, 80));
        // An emptied cell takes a new picture again.
        tap(160, 80);
        assertTrue(ShadowDialog.getLatestDialog() instanceof GalleryCameraDialog);
    }

    @Test
    public void oneFingerMovesThePictureInItsCellAndTwoFingersZoomAndRotateIt() throws Exception {
        // The 200x150 picture sits at the cell's top left: 10..210 x 167..317.
        fill(160, 240, "red", RED);
        // A drag from (100,240) to (160,280) moves the picture by (60,40), to 70..270 x 207..357,
        // cut off at the cell's bottom 314. So (40,190) is grey and (250,250) is red, and the new
        // centre is (170,282).
        touch(MotionEvent.ACTION_DOWN, 100, 240);
        touch(MotionEvent.ACTION_MOVE, 160, 280);
        touch(MotionEvent.ACTION_UP, 160, 280);
        Bitmap shot = shot(grid);
        assertColor(GREY, shot.getPixel(40, 190));
        assertColor(RED, shot.getPixel(250, 250));
        // A drag is not a tap, so no dialog opens.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Fingers 100 px apart across the picture's centre (170,282) end 200 px apart, upright: twice the size,
        // a quarter turn, 300 px wide and 400 tall about that centre.
        touch(MotionEvent.ACTION_DOWN, 120, 282);
        // Pointer index 1 is shifted into the action's index bits, so the view knows which finger
        // went down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 120, 282, 220, 282);
        touch(MotionEvent.ACTION_MOVE, 170, 182, 170, 382);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 170, 182, 170, 382);
        touch(MotionEvent.ACTION_UP, 170, 182);
        shot = shot(grid);
        // Turned and doubled, the picture spans x 20..320 and y 82..482, cut to the cell. So x =
        // 15 is still grey, while (40,300) and (290,175) are red.
        assertColor(GREY, shot.getPixel(15, 240));
        assertColor(RED, shot.getPixel(40, 300));
        assertColor(RED, shot.getPixel(290, 175));
    }

    @Test
    public void gridListReLaysTheGridAndItsCancelClosesIt() {
        click(R.id.grid_buttomfragment_photogrid);
        HorizontalListView regular = screen.findViewById(R.id.regularGridIconHLV);
        HorizontalListView irregular = screen.findViewById(R.id.irregularGridIconHLV);
        // All 16 regular and 21 irregular templates must be laid out as children, so pick can
        // reach any of them.
        assertEquals(16, regular.getChildCount());
        assertEquals(21, irregular.getChildCount());

        pick(regular, 2); // reg3: two columns, the gap runs down the middle
        assertEquals(100, grid.getGridType());
        // In reg3, (160,80) lies on the middle gap and is white, while (80,80) is in the left cell
        // and grey.
        assertColor(WHITE, shot(grid).getPixel(160, 80));
        assertColor(GREY, shot(grid).getPixel(80, 80));

        pick(irregular, 0); // irgbtn_01: three polygons; a divider runs from (106,324) to (320,162)
        assertEquals(102, grid.getGridType());
        // (213,243) is on that divider: the line through (106,324) and (320,162) drops 162 over
        // 214, so at x = 213 it is at y = 324 - 81 = 243.
        assertColor(WHITE, shot(grid).getPixel(213, 243));
        assertColor(GREY, shot(grid).getPixel(20, 20));

        screen.findViewById(R.id.cancleFragmet).performClick();
        settle();
        // Cancel removes the panel fragment and clears the static PhotoGridActivity.fragmentShown
        // flag.
        assertNull(panel());
        assertFalse(PhotoGridActivity.fragmentShown);
        // An irregular grid has no corners to round.
        click(R.id.style_buttomfragment_photogrid);
        screen.findViewById(R.id.shape_gridstylefragment).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.radius_stylebar).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.border_stylebar).getVisibility());
    }

    @Test
    public void styleSetsBorderAndCornersFramesTheGridAndFillsTheGapsWithATexture() throws Exception {
        click(R.id.style_buttomfragment_photogrid);
        assertTrue(panel() instanceof GridStyleFragment);
        screen.findViewById(R.id.shape_gridstylefragment).performClick();
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.seekbarcontainer).getVisibility());
        // slide returns the bar's progress after the drag. A border over 25 and a radius over 60
        // leave room for the offsets of 8 and 20 used in the checks below.
        int border = slide(R.id.border_stylebar, 0.4f);
        assertTrue(border > 25);
        int corner = slide(R.id.radius_stylebar, 0.9f);
        assertTrue(corner > 60);
        Bitmap shot = shot(grid);
        // With border b = 30, y = 15 is in the white frame and y = 38 just inside cell 0. (38,38)
        // is cut off by the rounded corner, so it is white, while (50,50) is inside the cell.
        assertColor(WHITE, shot.getPixel(160, border / 2)); // the wider border
        assertColor(GREY, shot.getPixel(160, border + 8));
        assertColor(WHITE, shot.getPixel(border + 8, border + 8)); // the rounder corner
        assertColor(GREY, shot.getPixel(border + 20, border + 20));

        screen.findViewById(R.id.frame_gridstylefragment).performClick();
        settle();
        // The frame list follows the assets listing, so f2.png's position is looked up, not
        // hard-coded.
        int f2 = Arrays.asList(screen.getAssets().list("images/frames")).indexOf("f2.png");
        pick(screen.findViewById(R.id.hlistview_gridstylefragment), f2); // a 12/128 dark border
        // (160,10) is on the top edge and (10,162) on the left edge, both inside the frame's dark
        // band.
        assertColor(Color.rgb(33, 33, 33), shot(grid).getPixel(160, 10));
        assertColor(Color.rgb(33, 33, 33), shot(grid).getPixel(10, 162));

        screen.findViewById(R.id.background_gridstylefragment).performClick();
        settle();
        pick(screen.findViewById(R.id.hlistview_gridstylefragment), 0);
        Bitmap texture;
        // The first file of the texture listing, the one list position 0 shows, is decoded to
        // predict the gap's pixels.
        try (InputStream in = screen.getAssets().open("images/texture/" + screen.getAssets().list("images/texture")[0])) {
            texture = BitmapFactory.decodeStream(in);
        }
        shot = shot(grid);
        for (int x = 100; x < 200; x += 17) {
            // Along the gap row y = 162, each pixel must match the texture repeated from the
            // grid's origin; for example, x = 117 reads texture pixel (117 mod width, 162 mod
            // height).
            assertColor(texture.getPixel(x % texture.getWidth(), 162 % texture.getHeight()), shot.getPixel(x, 162));
        }
    }

    @Test
    public void textFromTheDialogLandsOnTheGridAsAMovableItem() {
        click(R.id.text_buttomfragment_photogrid);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof TextDialog && dialog.isShowing());
        // An empty text shows a toast and keeps the dialog open.
        dialog.findViewById(R.id.ok).performClick();
        assertEquals("Please enter text", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hello");
        dialog.findViewById(R.id.ok).performClick();
        settle();
        assertFalse(dialog.isShowing());
        CollageItemView item = lastItem();
        // The one-line text "Hello" becomes a bitmap wider than it is tall.
        assertTrue(item.bitmap.getWidth() > item.bitmap.getHeight());
        assertMovable(item);
    }

    @Test
    public void stickerPagesSlideByThemselvesAndATappedStickerLandsOnTheGrid() throws Exception {
        click(R.id.stickers_buttomfragment_photogrid);
        assertTrue(panel() instanceof SlideHomeFragment);
        ViewPager pages = screen.findViewById(R.id.view_pager);
        // The pager has one page per folder named in R.array.stickersfoldername.
        assertEquals(screen.getResources().getStringArray(R.array.stickersfoldername).length, pages.getAdapter().getCount());
        assertTrue(screen.findViewById(R.id.indicator).isShown());
        assertEquals(0, pages.getCurrentItem());
        // Five seconds of main-looper time advance the pager exactly once, from page 0 to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pages.getCurrentItem());
        controller.pause();                         // no slide while paused ...
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pages.getCurrentItem());
        controller.resume();                        // ... and one at a time again, from the first page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pages.getCurrentItem());


        String folder = "stickers/" + screen.getResources().getStringArray(R.array.stickersfoldername)[1] + "/";
        GridView stickers = null;
        // ViewPager builds only the pages near the current one, so the loop finds a built page by
        // the path prefix of its first item; page 1 is current, so its page is among them.
        for (int i = 0; i < pages.getChildCount(); i++) {
            GridView page = pages.getChildAt(i).findViewById(R.id.gridView_stickerviewadapter);
            if (((StickerPagerAdapter.StickerGridAdapter) page.getAdapter()).getItemPath(0).startsWith(folder)) stickers = page;
        }
        String path = ((StickerPagerAdapter.StickerGridAdapter) stickers.getAdapter()).getItemPath(2);
        // Taps the third sticker; the added item's bitmap must then equal the asset at that item's
        // path, compared pixel for pixel by sameAs.
        stickers.performItemClick(stickers.getChildAt(2), 2, 2);
        settle();
        CollageItemView item = lastItem();
        try (InputStream in = screen.getAssets().open(path)) {
            assertTrue(item.bitmap.sameAs(BitmapFactory.decodeStream(in)));
        }
        assertMovable(item);
    }

    @Test
    public void backClosesAnOpenPanelWhoseMenuTapsAreIgnoredElseAsksBeforeLeaving() {
        click(R.id.grid_buttomfragment_photogrid);
        // While the grid panel is open, the stickers button is ignored, and the panel stays
        // GridIconFragment.
        click(R.id.stickers_buttomfragment_photogrid);
        assertTrue(panel() instanceof GridIconFragment);
        screen.onBackPressed();
        settle();
        assertNull(panel());
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aTapThatHitsNoCellOpensNothing() {
        // The first tap opens the picker and cancel closes it, so the latest dialog is closed
        // before the gap is tapped.
        tap(160, 240);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_l).performClick();
        tap(160, 162); // the gap between the rows
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(R.id.grid_buttomfragment_photogrid);
        pick(screen.findViewById(R.id.irregularGridIconHLV), 7); // irgbtn_08: dividers only, no cells
        screen.findViewById(R.id.cancleFragmet).performClick();
        settle();
        // With no cells in the template, the middle tap finds nothing to open.
        tap(160, 162);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- helpers ----

    private void fill(float x, float y, String name, int color) throws Exception {
        // Makes the photo the newest, taps the cell at (x,y) and takes the gallery option.
        newerPhoto(name, color);
        tap(x, y);
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_l).performClick();
        Device.idle();
        shot(grid); // the next frame shows it: a cell knows it is filled once drawn
    }

    /** A photo the album hands first: the newest file, whatever the clock's resolution. */
    private void newerPhoto(String name, int color) throws Exception {
        // The pre-increment puts the n-th photo n seconds ahead, so two photos made within one
        // clock tick still differ.
        Device.photo(name, color).setLastModified(System.currentTimeMillis() + 1000L * ++photos);
    }

    private void click(int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    private static void pick(HorizontalListView list, int position) {
        // Clicks the child at position as if tapped; that child must already be laid out in the
        // list.
        list.performItemClick(list.getChildAt(position), position, position);
        settle();
    }

    private Object panel() {
        return screen.getSupportFragmentManager().findFragmentById(R.id.view_photogridactivity);
    }

    private CollageItemView lastItem() {
        ViewGroup holder = screen.findViewById(R.id.photoGridViewHolder_Conetntphotogridfragment);
        // Items are added to the end of the holder, so the newest text or sticker is its last
        // child.
        View last = holder.getChildAt(holder.getChildCount() - 1);
        assertTrue(last instanceof CollageItemView);
        return (CollageItemView) last;
    }

    /** One finger drags the item's picture: it moves by the finger's offset. */
    private static void assertMovable(CollageItemView item) {
        View picture = item.findViewById(R.id.view);
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) picture.getLayoutParams();
        int left = at.leftMargin, top = at.topMargin;
        // Moving from (50,50) to (110,90) is an offset of (60,40). It is read back from the same
        // LayoutParams object, which the view must update in place.
        picture.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 50, 50));
        picture.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 110, 90));
        picture.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 110, 90));
        assertEquals(left + 60, at.leftMargin);
        assertEquals(top + 40, at.topMargin);
    }

    /** Drags a bar's thumb from its start to fraction of its track; the progress it ends at. */
    private int slide(int id, float fraction) {
        SeekBar bar = screen.findViewById(id);
        // The track excludes padding. For example, width 200 with 16 px on each side gives a 168
        // px track, so 0.4 lands at x = 16 + 67.2 = 83.2.
        float track = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        float y = bar.getHeight() / 2f, x = bar.getPaddingLeft() + fraction * track;
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), y));
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, x, y));
        bar.dispatchTouchEvent(event(MotionEvent.ACTION_UP, x, y));
        settle();
        return bar.getProgress();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void touch(int action, float... xy) {
        grid.dispatchTouchEvent(event(action, xy));
    }

    private static MotionEvent event(int action, float... xy) {
        // Coordinates come as x,y pairs, one per finger: four numbers make two pointers, with ids
        // 0 and 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
            at[i].pressure = 1;
        }
        // Times are 0, each pointer has pressure 1, and the source is the touchscreen, so the
        // views get finger input.
        return MotionEvent.obtain(0, 0, action, n, fingers, at, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    private static Bitmap shot(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    private static void assertColor(int expected, int actual) {
        // Each channel must be within 15, and alpha must be exactly 255, so a see-through pixel
        // never passes.
        boolean near = Math.abs(Color.red(expected) - Color.red(actual)) < 16
                && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16 && Color.alpha(actual) == 255;
        assertTrue(String.format("expected #%08X, was #%08X", expected, actual), near);
    }

    /** Runs queued work and the next frames (fragment transactions, layout). */
    private static void settle() {
        // 100 ms of looper time also runs delayed work that falls due in that window, not only
        // what is already queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
