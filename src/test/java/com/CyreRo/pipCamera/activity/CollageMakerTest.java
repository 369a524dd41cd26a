/*
 * Drives the collage maker screen as a user would, opening it from the menu's collage button each
 * time, so the screen is built from the intent the menu really sends. Helpers stand in for the
 * user's actions. pickFrom goes through the add-photo dialog, and layerMenu and canvasMenu open
 * popup menus whose item is picked through the latest ShadowPopupMenu. applyEffect runs the filter
 * screen and feeds its result back, and touch and drag dispatch synthetic motion events. Results
 * are read from layer bitmaps, layout margins and pixels of drawn views, which are compared per
 * channel with a tolerance.
 */
package com.CyreRo.pipCamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.CyreRo.pipCamera.Device;
import com.CyreRo.pipCamera.PIPCameraPlusMenu;
import com.CyreRo.pipCamera.media.BitmapCache;
import com.CyreRo.pipCamera.views.touch.CollageItemView;
import com.CyreRo.pipCameraPlush.R;
import com.renrenix.activity.EffectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The collage maker: layers, their menu, backgrounds, the canvas menu, save and back. */
@RunWith(RobolectricTestRunner.class)
public class CollageMakerTest {

    /** The colour of the stand-in camera's frame. */
    private static final int CAMERA = Color.rgb(0x4A, 0x7B, 0x9D);

    /**
     * The collage screen under test, rebuilt by openFromMenu before every test.
     */
    private PrettyCollageMakerActivity screen;
    /**
     * Receives one CollageItemView per added layer: its child count is the number of layers, and
     * its background colour is the canvas colour.
     */
    private FrameLayout holder;

    /**
     * Clicks the menu's collage button and builds the screen from the intent that click started,
     * after checking it targets PrettyCollageMakerActivity.
     */
    @Before
    public void openFromMenu() {
        Device.setUp();
        PIPCameraPlusMenu menu = Robolectric.buildActivity(PIPCameraPlusMenu.class).setup().get();
        menu.findViewById(R.id.photocollageButton).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(PrettyCollageMakerActivity.class.getName(), intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(PrettyCollageMakerActivity.class, intent).setup().get();
        Device.idle();
        holder = screen.findViewById(R.id.viewholder_contentcollage);
    }

    @Test
    public void addPhotoFromGalleryOrCameraAddsALayer() throws Exception {
        // Only the gallery pick reads this red photo; the camera pick below yields a frame in the
        // CAMERA colour.
        Device.photo("red", Color.RED);
        Dialog picker = pickFrom(R.id.gallery_l);
        assertFalse(picker.isShowing());
        assertEquals(1, holder.getChildCount());
        assertColor(Color.RED, center(layer(0).bitmap));
        // The picture view is as wide as the layer bitmap, so the image is shown at its own size.
        assertEquals(layer(0).bitmap.getWidth(), part(0, 0).getWidth());
        assertColor(Color.RED, center(shot(holder)));     // shown at once, centred, before any touch

        // A second pick adds a second child at index 1 and leaves the first layer in place.
        pickFrom(R.id.camera_l);
        assertEquals(2, holder.getChildCount());
        assertColor(CAMERA, center(layer(1).bitmap));
        assertEquals(layer(1).bitmap.getHeight(), part(1, 0).getHeight());
        assertColor(CAMERA, center(shot(holder)));
    }

    @Test
    public void aLayerIsDraggedAndItsPushHandleScalesAndRotatesIt() throws Exception {
        Device.photo("red", Color.RED);
        pickFrom(R.id.gallery_l);
        View image = part(0, 0), push = part(0, 1), cancel = part(0, 2);
        FrameLayout.LayoutParams imageAt = params(image);
        int left = imageAt.leftMargin, top = imageAt.topMargin, width = imageAt.width;
        int pushLeft = params(push).leftMargin, cancelTop = params(cancel).topMargin;

        // Dragging from (10,10) to (40,30) is an offset of (+30,+20). The picture, push and cancel
        // margins must all shift by that same amount, so the handles stay with the picture.
        drag(image, 10, 10, 40, 30);
        assertEquals(left + 30, params(image).leftMargin);
        assertEquals(top + 20, params(image).topMargin);
        assertEquals(pushLeft + 30, params(push).leftMargin);
        assertEquals(cancelTop + 20, params(cancel).topMargin);
        // getLeft and getTop below change only after layout, so idling lets the new margins take
        // effect first.
        Device.idle();

        // The push handle's centre, turned a quarter clockwise about the picture's centre, twice as far.
        float cx = image.getLeft() + image.getWidth() / 2f, cy = image.getTop() + image.getHeight() / 2f;
        FrameLayout.LayoutParams p = params(push);
        float hx = p.leftMargin + p.width / 2f, hy = p.topMargin + p.height / 2f;
        // Example: with centre (100,100) and handle centre (150,120), the offset (50,20) turned a
        // quarter clockwise is (-20,50). Doubled, that is (-40,100), so the target is (60,200).
        float tx = cx - 2 * (hy - cy), ty = cy + 2 * (hx - cx);
        // The drag is in the handle's own coordinates: it starts at the handle's centre and ends
        // at the target minus the handle's margins.
        drag(push, p.width / 2f, p.height / 2f, tx - p.leftMargin, ty - p.topMargin);
        // 4 px of width and 2 degrees of angle allow for rounding from a finger position that
        // lands on whole pixels.
        assertEquals(2 * width, params(image).width, 4);
        assertEquals(90, image.getRotation(), 2);
        assertEquals(View.VISIBLE, push.getVisibility());
    }

    @Test
    public void theLayerMenuBeautifiesFlipsAndDeletes() throws Exception {
        Device.photo("red", Color.RED);
        pickFrom(R.id.gallery_l);
        CollageItemView layer = layer(0);
        Bitmap before = layer.bitmap;

        layerMenu(0, R.id.beautify_collage_maker_child);
        // assertNotSame shows the layer got a new bitmap object, and the centre colour shows the
        // edit kept the picture's content.
        assertNotSame(before, layer.bitmap);
        assertColor(Color.RED, center(layer.bitmap));
        // The picture view must draw that same new bitmap, so the field and what is shown stay in
        // step.
        assertEquals(layer.bitmap, ((BitmapDrawable) ((ImageView) part(0, 0)).getDrawable()).getBitmap());
        Bitmap beautified = layer.bitmap;

        layerMenu(0, R.id.filter_collage_maker_child);    // a second edit works on the first one's result
        applyEffect(0);
        assertNotSame(beautified, layer.bitmap);
        assertColor(Color.RED, center(layer.bitmap));

        // Flipping shows as rotationY of exactly -180 on the picture view.
        layerMenu(0, R.id.flipX_collage_maker_child);
        assertEquals(-180, part(0, 0).getRotationY(), 0);

        // The picture view is taken before deleting, because part() cannot reach it once the layer
        // is gone.
        View image = part(0, 0);
        layerMenu(0, R.id.del_collage_maker_child);
        assertEquals(0, holder.getChildCount());
        // Deleting must also take the layer and its picture view out of BitmapCache's static
        // lists, not only out of the holder.
        assertFalse(BitmapCache.collageItems.contains(layer));
        assertFalse(BitmapCache.imageViews.contains(image));
    }

    @Test
    public void aLayerFilterComesBackOnThatLayer() throws Exception {
        Device.photo("red", Color.RED);
        pickFrom(R.id.gallery_l);
        Bitmap before = layer(0).bitmap;

        layerMenu(0, R.id.filter_collage_maker_child);
        // The filter's result must replace this layer's bitmap, and a later beautify must replace
        // it again.
        applyEffect(0);
        assertNotSame(before, layer(0).bitmap);
        assertColor(Color.RED, center(layer(0).bitmap));
        Bitmap filtered = layer(0).bitmap;

        layerMenu(0, R.id.beautify_collage_maker_child);
        assertNotSame(filtered, layer(0).bitmap);
        assertColor(Color.RED, center(layer(0).bitmap));
    }

    @Test
    public void theBackgroundPanelSetsPictureCameraColourOrArt() throws Exception {
        Device.photo("green", Color.GREEN);
        screen.findViewById(R.id.background_buttonUicollagefragment).performClick();
        Device.idle();
        // While the background panel is open, the main button bar is INVISIBLE.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.buttonUi_photocollageactivity).getVisibility());
        ImageView background = screen.findViewById(R.id.bg_contentcollagefragment);

        // Row 0 takes the gallery photo (green here), row 1 the camera frame, row 2 opens a colour
        // dialog, and row 3 uses the art named at index 3 of R.array.img_back.
        tapBackground(0);
        assertColor(Color.GREEN, center(backgroundBitmap()));

        tapBackground(1);
        assertColor(CAMERA, center(backgroundBitmap()));

        tapBackground(2);
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Pressing OK without choosing a colour gives red, which also clears the background
        // picture.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertNull(background.getDrawable());
        assertEquals(Color.RED, ((ColorDrawable) holder.getBackground()).getColor());

        tapBackground(3);
        // The expected art is resolved the way the row names it: the string at index 3 is looked
        // up as a mipmap of this package and decoded for its centre colour.
        String name = screen.getResources().getStringArray(R.array.img_back)[3];
        int art = screen.getResources().getIdentifier(name, "mipmap", screen.getPackageName());
        Bitmap expected = BitmapFactory.decodeResource(screen.getResources(), art);
        assertColor(center(expected), center(backgroundBitmap()));
        // Choosing art sets the holder colour to 0, fully transparent, so the earlier red no
        // longer shows behind it.
        assertEquals(0, ((ColorDrawable) holder.getBackground()).getColor());
    }

    @Test
    public void theCanvasMenuEditsFlipsAndRemovesTheBackground() throws Exception {
        View label = screen.findViewById(R.id.edit_bg);
        ImageView background = screen.findViewById(R.id.bg_contentcollagefragment);
        // A press on the canvas reveals the edit_bg label that opens the canvas menu.
        touch(screen.findViewById(R.id.content_contentcollagefragment), MotionEvent.ACTION_DOWN, 50, 50);
        assertEquals(View.VISIBLE, label.getVisibility());

        // With no background picture yet, filters only shows a toast and starts no activity.
        canvasMenu(R.id.menu_filters);
        assertEquals("please add image from background", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        Device.photo("green", Color.GREEN);
        screen.findViewById(R.id.background_buttonUicollagefragment).performClick();
        Device.idle();
        tapBackground(0);
        Bitmap before = backgroundBitmap();
        canvasMenu(R.id.menu_beautify);
        assertNotSame(before, backgroundBitmap());
        assertColor(Color.GREEN, center(backgroundBitmap()));

        canvasMenu(R.id.menu_filp);
        assertEquals(-180, background.getRotationY(), 0);

        // Removing the background clears the picture and resets the holder to white, whereas the
        // colour dialog's default gave red.
        canvasMenu(R.id.menu_remove_bg);
        assertNull(background.getDrawable());
        assertEquals(Color.WHITE, ((ColorDrawable) holder.getBackground()).getColor());
    }

    /** A layer's filter request ends with its screen: the next background filter is the background's. */
    @Test
    public void aBackgroundFilterAfterALayerFilterReplacesTheBackground() throws Exception {
        Device.photo("red", Color.RED);
        pickFrom(R.id.gallery_l);
        layerMenu(0, R.id.filter_collage_maker_child);
        applyEffect(0);
        Bitmap layerBitmap = layer(0).bitmap;

        Device.photo("green", Color.GREEN);
        screen.findViewById(R.id.background_buttonUicollagefragment).performClick();
        Device.idle();
        tapBackground(0);
        Bitmap before = backgroundBitmap();
        // The earlier applyEffect already took the layer's request from the started-for-result
        // queue, so the next call gets the background's.
        canvasMenu(R.id.menu_filters);
        applyEffect(9);
        assertNotSame(before, backgroundBitmap());
        assertColor(Color.GREEN, center(backgroundBitmap()));
        // The layer keeps its filtered bitmap, still usable: the background's result must neither
        // replace nor recycle it.
        assertEquals(layerBitmap, layer(0).bitmap);
        assertFalse(layerBitmap.isRecycled());
    }

    @Test
    public void saveHandsOnTheCanvasWithItsLayersAndBackground() throws Exception {
        Device.photo("blue", Color.BLUE);
        pickFrom(R.id.gallery_l);
        screen.findViewById(R.id.background_buttonUicollagefragment).performClick();
        Device.idle();
        // The canvas is painted red, back closes the panel, and the press at (5,5) shows the edit
        // label, which saving must hide again.
        tapBackground(2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        screen.onBackPressed();
        View canvas = screen.findViewById(R.id.content_contentcollagefragment);
        touch(canvas, MotionEvent.ACTION_DOWN, 5, 5);
        Device.idle();

        screen.findViewById(R.id.saveicon_header_pipactivity).performClick();
        Device.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.edit_bg).getVisibility());
        // Drawn after save, the blue layer fills the centre and the red canvas colour shows at the
        // corner (2,2), so both layer and background appear together.
        Bitmap saved = shot(canvas);
        assertColor(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertColor(Color.RED, saved.getPixel(2, 2));
    }

    @Test
    public void backClosesThePanelThenAsksBeforeLeaving() {
        screen.findViewById(R.id.background_buttonUicollagefragment).performClick();
        Device.idle();
        screen.onBackPressed();
        Device.idle();
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("flViewFragment"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.buttonUi_photocollageactivity).getVisibility());
        assertFalse(screen.isFinishing());

        screen.onBackPressed();
        // This confirm dialog is the support library's AlertDialog, not the framework one the
        // colour dialog uses, hence the full name.
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyAlbumAddsNoLayer() {
        pickFrom(R.id.gallery_l);
        assertEquals(0, holder.getChildCount());
    }

    // --- helpers ---

    private Dialog pickFrom(int option) {
        // The dialog must be showing before the option is clicked; it is returned so a caller can
        // check it closed afterwards.
        screen.findViewById(R.id.addphoto_buttonUicollagefragment).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.findViewById(option).performClick();
        Device.idle();
        return picker;
    }

    private CollageItemView layer(int i) {
        // Layers are the holder's children in the order they were added, so index 0 is the first.
        return (CollageItemView) holder.getChildAt(i);
    }

    /** A layer's views: 0 the picture, 1 push, 2 cancel, 3 edit. */
    private View part(int layer, int i) {
        // Each layer wraps its views in one ViewGroup as its first child; the numbers above index
        // into that group.
        return ((ViewGroup) layer(layer).getChildAt(0)).getChildAt(i);
    }

    private static FrameLayout.LayoutParams params(View v) {
        return (FrameLayout.LayoutParams) v.getLayoutParams();
    }

    private void layerMenu(int layer, int item) {
        // A down-up press on the cancel handle (index 2) opens the layer's popup, and choose then
        // works on whichever popup was shown last.
        View cancel = part(layer, 2);
        touch(cancel, MotionEvent.ACTION_DOWN, 5, 5);
        touch(cancel, MotionEvent.ACTION_UP, 5, 5);
        choose(item);
    }

    private void canvasMenu(int item) {
        screen.findViewById(R.id.edit_bg).performClick();
        choose(item);
    }

    private void choose(int item) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the popup's listener directly with the item, without drawing the menu, then idles
        // so any posted work finishes.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        Device.idle();
    }

    /** Opens the filter screen the menu asked for and presses Apply with no filter chosen. */
    private void applyEffect(int requestCode) {
        // Takes the next activity the screen started for a result, and checks it is EffectActivity
        // in filter-only mode. receiveResult below looks up that request and delivers the effect
        // screen's code and data to the collage screen.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(EffectActivity.class.getName(), request.getComponent().getClassName());
        assertTrue(request.getBooleanExtra("onlyFilters", false));
        EffectActivity effects = Robolectric.buildActivity(EffectActivity.class, request).setup().get();
        Device.idle();
        effects.findViewById(R.id.ib_efct_apply).performClick();
        assertTrue(effects.isFinishing());
        shadowOf(screen).receiveResult(request, shadowOf(effects).getResultCode(), shadowOf(effects).getResultIntent());
        Device.idle();
    }

    private void tapBackground(int position) {
        // Taps the centre of the row at position, in the list's coordinates; that row must already
        // be a laid-out child, since getChildAt only reaches rows that exist.
        ViewGroup list = screen.findViewById(R.id.stickerViewScrollList);
        View row = list.getChildAt(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        touch(list, MotionEvent.ACTION_UP, x, y);
        Device.idle();
    }

    /** The view as drawn. */
    private static Bitmap shot(View v) {
        // ARGB_8888 keeps full colour for the pixel checks; the view needs a non-zero size, or
        // createBitmap throws.
        Bitmap shot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(shot));
        return shot;
    }

    private Bitmap backgroundBitmap() {
        ImageView background = screen.findViewById(R.id.bg_contentcollagefragment);
        return ((BitmapDrawable) background.getDrawable()).getBitmap();
    }

    private static void drag(View v, float x0, float y0, float x1, float y1) {
        touch(v, MotionEvent.ACTION_DOWN, x0, y0);
        touch(v, MotionEvent.ACTION_MOVE, x1, y1);
        touch(v, MotionEvent.ACTION_UP, x1, y1);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same and meta state is 0; the event is recycled after
        // dispatch because obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    private static int center(Bitmap b) {
        assertNotNull(b);
        // Samples the middle pixel, for example (50,50) of a 100x100 bitmap; a null bitmap fails
        // the assertion here, not with a NullPointerException later.
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static void assertColor(int expected, int actual) {
        // Each channel may differ by up to 12 out of 255 and alpha is not compared; the message
        // shows both colours in hex.
        String message = Integer.toHexString(expected) + " vs " + Integer.toHexString(actual);
        assertEquals(message, Color.red(expected), Color.red(actual), 12);
        assertEquals(message, Color.green(expected), Color.green(actual), 12);
        assertEquals(message, Color.blue(expected), Color.blue(actual), 12);
    }
}
