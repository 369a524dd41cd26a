package com.CyreRo.pipCamera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.CyreRo.pipCamera.Device;
import com.CyreRo.pipCamera.PIPCameraPlusMenu;
import com.CyreRo.pipCamera.fragments.PipEffectFragment;
import com.CyreRo.pipCamera.views.HorizontalListView;
import com.CyreRo.pipCamera.views.PIPView;
import com.CyreRo.pipCameraPlush.R;
import com.renrenix.activity.EffectActivity;
import com.renrenix.util.EffectHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The PIP screen. A 640 px wide screen makes the PIPView 640x640, the space its objects are drawn in.
 * The photo is blue on its left half and red on its right: the heart's mask (96,152)-(432,488) shows the photo's
 * right half from x 264, where the background still shows its left half up to x 320.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h1000dp")
public class PipTest {

    @Before
    public void setUp() {
        Device.setUp();
    }

    /** Menu "classic": the chooser slides in both icons; gallery opens PIP with the newest picture. */
    @Test
    public void galleryOpensPipWithNewestPicture() throws IOException {
        Device.photo("older", Color.GREEN).setLastModified(1000);
        File newest = photoFile("newest");
        PIPCameraPlusMenu menu = Robolectric.buildActivity(PIPCameraPlusMenu.class).setup().get();
        chooseFrom(menu, R.id.gallery_pipcamera_imagesele);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(PIPActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), next.getStringExtra("imagepath"));
        assertFalse(next.getBooleanExtra("fromCamera", false));
        assertTrue(isRed(shot(open(next)).getPixel(300, 320)));
    }

    /** Camera: the captured frame opens PIP with fromCamera, which shows it and drops the frame's media row. */
    @Test
    public void cameraFrameOpensPipAndLosesItsMediaRow() throws IOException {
        PIPCameraPlusMenu menu = Robolectric.buildActivity(PIPCameraPlusMenu.class).setup().get();
        chooseFrom(menu, R.id.camera_pipcamera_imagesele);
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("fromCamera", false));
        String frame = next.getStringExtra("imagepath");
        assertEquals(1, mediaRows(frame));
        PIPActivity pip = open(next);
        assertEquals(0, mediaRows(frame));
        int color = BitmapFactory.decodeFile(frame).getPixel(10, 10);
        assertTrue(near(color, shot(pip).getPixel(264, 320)));
    }

    /** Error paths of the chooser: an empty album closes the menu; a phone without camera gets an alert. */
    @Test
    public void emptyAlbumClosesMenuAndNoCameraAlerts() {
        PIPCameraPlusMenu menu = Robolectric.buildActivity(PIPCameraPlusMenu.class).setup().get();
        chooseFrom(menu, R.id.gallery_pipcamera_imagesele);
        assertTrue(menu.isFinishing());
        shadowOf(menu.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        shadowOf(menu.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, false);
        menu = Robolectric.buildActivity(PIPCameraPlusMenu.class).setup().get();
        chooseFrom(menu, R.id.camera_pipcamera_imagesele);
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The screen: header, six buttons, and the PIPView's blurred background, heart outline and masked photo. */
    @Test
    public void screenShowsPhotoInsideTheFirstObject() throws IOException {
        PIPActivity pip = open(pipIntent());
        assertEquals("PIP Camera", ((TextView) pip.findViewById(R.id.text_header_fragment_pipactivity)).getText());
        ViewGroup buttons = (ViewGroup) ((ViewGroup) pip.findViewById(R.id.footer_pip_activity)).getChildAt(0);
        assertEquals(6, buttons.getChildCount());
        Bitmap shot = shot(pip);
        assertTrue(isRed(shot.getPixel(300, 320)));       // the photo's right half, inside the mask
        assertTrue(isBlue(shot.getPixel(10, 10)));        // the background: the photo's left half
        int split = shot.getPixel(320, 40);               // blurred: red and blue mix at the background's middle
        assertTrue(Color.red(split) > 60 && Color.blue(split) > 60);
        assertTrue(near(Color.rgb(233, 30, 99), shot.getPixel(120, 320)));  // objects/heart.png
    }

    /** Style: the strip lists object.pip's names as their _icon mipmaps; a pick changes the object; cancel closes. */
    @Test
    public void styleStripChangesTheObject() throws IOException {
        PIPActivity pip = open(pipIntent());
        click(pip, R.id.styles_bottomfragment_pipactivity);
        HorizontalListView strip = pip.findViewById(R.id.stickerViewScrollList);
        BufferedReader names = new BufferedReader(new InputStreamReader(pip.getAssets().open("object.pip")));
        assertEquals(42, strip.getAdapter().getCount());
        for (int i = 0; i < 42; i++) {
            ImageView icon = strip.getAdapter().getView(i, null, strip).findViewById(R.id.imageView_imageadapter);
            int id = pip.getResources().getIdentifier(names.readLine() + "_icon", "mipmap", pip.getPackageName());
            assertEquals(id, shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        View star = strip.getChildAt(1);
        touch(strip, star.getLeft() + 5, star.getTop() + 5);
        Bitmap shot = shot(pip);
        assertTrue(near(Color.rgb(255, 193, 7), shot.getPixel(80, 352)));   // objects/star.png
        assertFalse(near(Color.rgb(233, 30, 99), shot.getPixel(120, 320)));
        pip.findViewById(R.id.cancleFragmet_stickerviewfragment).performClick();
        idle();
        assertNull(pip.findViewById(R.id.stickerViewScrollList));
        assertEquals(View.VISIBLE, pip.findViewById(R.id.footer_pip_activity).getVisibility());
    }

    /** Blur: the seek bar (0-50) blurs the background live; cancel restores the saved radius, OK keeps it. */
    @Test
    public void blurSeekBarPreviewsCancelRestoresOkKeeps() throws IOException {
        PIPActivity pip = open(pipIntent());
        int start = shot(pip).getPixel(330, 40);
        click(pip, R.id.blur_bottomfragment_pipactivity);
        SeekBar bar = pip.findViewById(R.id.seekBar2_blurfragment);
        assertEquals(50, bar.getMax());
        int confirmed = bar.getProgress();
        drag(bar, bar.getWidth() + 50);
        assertEquals(50, bar.getProgress());
        int strong = shot(pip).getPixel(330, 40);
        assertTrue(Color.red(strong) < Color.red(start));
        pip.findViewById(R.id.cancleButton_blurFragment).performClick();
        idle();
        assertEquals(start, shot(pip).getPixel(330, 40));
        click(pip, R.id.blur_bottomfragment_pipactivity);
        bar = pip.findViewById(R.id.seekBar2_blurfragment);
        assertEquals(confirmed, bar.getProgress());
        drag(bar, -50);
        pip.findViewById(R.id.okButton_blurFragment).performClick();
        idle();
        assertTrue(isRed(shot(pip).getPixel(330, 40)));   // radius 0: sharp
        click(pip, R.id.blur_bottomfragment_pipactivity);
        assertEquals(0, ((SeekBar) pip.findViewById(R.id.seekBar2_blurfragment)).getProgress());
    }

    /** A picture or background Uri that fails to decode keeps the current picture and background. */
    @Test
    public void undecodableUrisKeepTheCurrentPictureAndBackground() throws IOException {
        PIPActivity pip = open(pipIntent());
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File note = new File(pictures, "note.png");
        try (FileOutputStream out = new FileOutputStream(note)) {
            out.write("not a picture".getBytes());
        }
        editor(pip).setPictureUri(Uri.fromFile(note));
        editor(pip).setBlurUri(Uri.fromFile(new File(pictures, "missing.png")));
        Bitmap shot = shot(pip);
        assertTrue(isRed(shot.getPixel(300, 320)));
        assertTrue(isBlue(shot.getPixel(10, 10)));
        assertFalse(editor(pip).getEditedBitmap().isRecycled());
        assertFalse(editor(pip).getBlurBitmap().isRecycled());
    }

    /** Beautify: the editor opens on the photo and its result becomes the photo. */
    @Test
    public void beautifyResultBecomesThePhoto() throws IOException {
        PIPActivity pip = open(pipIntent());
        Bitmap before = editor(pip).getEditedBitmap();
        click(pip, R.id.beautify_bottomfragment_pipactivity);
        Bitmap after = editor(pip).getEditedBitmap();
        assertNotSame(before, after);
        assertEquals(before.getPixel(150, 75), after.getPixel(150, 75));
    }

    /** Filters: foreground (50) and background (51) go through EffectActivity and come back, even after a
     *  collage layer's filter request left its callback behind. */
    @Test
    public void filtersRoundTripThroughEffectActivity() throws IOException {
        EffectHelper.getInstance().setCallback(bitmap -> { });   // a collage layer's filter request ...
        EffectHelper.setBitmap(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), true, true);
        EffectActivity collage = Robolectric.buildActivity(EffectActivity.class).setup().get();
        collage.onBackPressed();                                   // ... left unapplied
        assertTrue(collage.isFinishing());
        PIPActivity pip = open(pipIntent());
        Bitmap green = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        filter(pip, DialogInterface.BUTTON_NEUTRAL, 51, green);            // background, filtered green
        Bitmap shot = shot(pip);
        assertTrue(isRed(shot.getPixel(300, 320)));
        assertTrue(near(Color.GREEN, shot.getPixel(100, 160)));   // inside the heart's bounds, outside its mask
        Bitmap before = editor(pip).getEditedBitmap();
        filter(pip, DialogInterface.BUTTON_POSITIVE, 50, null);              // foreground, no filter applied
        assertNotSame(before, editor(pip).getEditedBitmap());
        assertTrue(isRed(shot(pip).getPixel(300, 320)));
    }

    /** Shares: SEND and SEND_MULTIPLE open PIP with the (first) image on its blurred background; shared text shows a toast and closes. */
    @Test
    public void sharesOpenPipWithTheImageOrCloseOnText() throws IOException {
        ContentValues row = new ContentValues();   // a gallery shares its media item's uri
        row.put(MediaStore.Images.Media.DATA, photoFile("shared").getAbsolutePath());
        Uri image = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, image);
        PIPActivity shared = open(send);
        assertTrue(isRed(shot(shared).getPixel(300, 320)));
        assertTrue(isBlue(shot(shared).getPixel(10, 10)));    // the blurred background, as for a picked photo
        click(shared, R.id.blur_bottomfragment_pipactivity);
        drag(shared.findViewById(R.id.seekBar2_blurfragment), -50);
        assertTrue(isRed(shot(shared).getPixel(330, 40)));    // radius 0: sharp
        Intent multiple = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(image, Uri.EMPTY)));
        shared = open(multiple);
        assertTrue(isRed(shot(shared).getPixel(300, 320)));
        assertTrue(isBlue(shot(shared).getPixel(10, 10)));
        Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello");
        assertTrue(open(text).isFinishing());
        assertEquals("This App Has Photo Sharing Feature...", ShadowToast.getTextOfLatestToast());
    }

    /** Back closes an open panel and shows both bars; with none open it asks, and Yes leaves. */
    @Test
    public void backClosesPanelThenAsksBeforeLeaving() throws IOException {
        PIPActivity pip = open(pipIntent());
        click(pip, R.id.blur_bottomfragment_pipactivity);
        assertEquals(View.INVISIBLE, pip.findViewById(R.id.footer_pip_activity).getVisibility());
        pip.onBackPressed();
        idle();
        assertNull(pip.findViewById(R.id.seekBar2_blurfragment));
        assertEquals(View.VISIBLE, pip.findViewById(R.id.footer_pip_activity).getVisibility());
        assertEquals(View.VISIBLE, pip.findViewById(R.id.header_pip_activity).getVisibility());
        pip.onBackPressed();
        assertFalse(pip.isFinishing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(pip.isFinishing());
    }

    // --- helpers ---

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A 200x150 PNG in the Pictures folder, blue on its left half and red on its right. */
    private static File photoFile(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        Canvas left = new Canvas(photo);
        left.clipRect(0, 0, 100, 150);
        left.drawColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Intent pipIntent() throws IOException {
        return new Intent(RuntimeEnvironment.getApplication(), PIPActivity.class)
                .putExtra("imagepath", photoFile("photo").getAbsolutePath());
    }

    private static PIPActivity open(Intent intent) {
        PIPActivity pip = Robolectric.buildActivity(PIPActivity.class, intent).setup().get();
        idle();
        return pip;
    }

    /** Clicks "classic" on the menu; both icons of the chooser slide in; clicks one of them. */
    private static void chooseFrom(PIPCameraPlusMenu menu, int icon) {
        idle();
        menu.findViewById(R.id.classicButton).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotNull(chooser.findViewById(R.id.gallery_pipcamera_imagesele).getAnimation());
        assertNotNull(chooser.findViewById(R.id.camera_pipcamera_imagesele).getAnimation());
        chooser.findViewById(icon).performClick();
        idle();
        assertFalse(chooser.isShowing());
    }

    private static int mediaRows(String path) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, MediaStore.Images.Media.DATA + " = ?",
                new String[] {path}, null)) {
            return c.getCount();
        }
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Runs the filters dialog's button, then the effects screen it starts: showImage stands for a rendered
     *  filter (GPUImage can't render here), then Apply; its result goes back to PIP. */
    private static void filter(PIPActivity pip, int button, int code, Bitmap rendered) {
        click(pip, R.id.filters_bottomfragment_pipactivity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
        ShadowActivity.IntentForResult sent = shadowOf(pip).getNextStartedActivityForResult();
        assertEquals(code, sent.requestCode);
        EffectActivity effects = Robolectric.buildActivity(EffectActivity.class, sent.intent).setup().get();
        idle();
        if (rendered != null) effects.showImage(rendered);
        effects.findViewById(R.id.ib_efct_apply).performClick();
        assertTrue(effects.isFinishing());
        ShadowActivity result = shadowOf(effects);
        shadowOf(pip).receiveResult(sent.intent, result.getResultCode(), result.getResultIntent());
        idle();
    }

    private static void touch(View view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private static void drag(SeekBar bar, float x) {
        touch(bar, x, bar.getHeight() / 2f);
    }

    private static PipEffectFragment editor(PIPActivity pip) {
        return (PipEffectFragment) pip.getSupportFragmentManager().findFragmentById(R.id.content_pip_activity);
    }

    /** The PIPView as drawn. */
    private static Bitmap shot(PIPActivity pip) {
        PIPView view = pip.findViewById(R.id.pipView);
        assertEquals(640, view.getWidth());
        Bitmap shot = Bitmap.createBitmap(640, 640, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    private static boolean isRed(int c) {
        return Color.red(c) > 200 && Color.blue(c) < 60 && Color.green(c) < 60;
    }

    private static boolean isBlue(int c) {
        return Color.blue(c) > 150 && Color.red(c) < 100;
    }

    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 30 && Math.abs(Color.green(a) - Color.green(b)) < 30
                && Math.abs(Color.blue(a) - Color.blue(b)) < 30;
    }
}
