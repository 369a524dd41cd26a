/*
 * Drives the launcher menu activity through its side features with Robolectric, starting it fresh
 * in each test on the emulated device from Device.setUp. Helpers build and idle the activity,
 * unwrap chooser intents, check store intents and press Back as a key pair. Each test clicks views
 * or dialog buttons, idles the main looper so posted work finishes, then checks started intents,
 * toasts, dialogs, finishing state, requested permissions or log lines. The update notice is
 * switched by a system property that is cleared after every test.
 */
package com.CyreRo.pipCamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.CyreRo.pipCamera.activity.PhotoEditorActivity;
import com.CyreRo.pipCameraPlush.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The main menu's jobs beside its start screen: popup menu, Back, update notice, editor, permissions, deep link. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /**
     * The store page that every like, rate and update path must point to; share only needs it at
     * the end of its text.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=com.CyreRo.pipCameraPlush";
    /**
     * Set per test to true or false, and cleared in tearDown since system properties outlive the
     * test.
     */
    private static final String UPDATE = "remoteconfig.isAppUpdateAvailable";

    private Application app;

    @Before
    public void setUp() {
        // Kept so a test can later change which permissions are granted.
        app = Device.setUp();
        // OpenUrlTask's background step runs at once; its result still waits for the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        System.clearProperty(UPDATE);
    }

    private static ActivityController<PIPCameraPlusMenu> start(Intent intent) {
        // setup runs create through resume, and the following idle runs what those posted, such as
        // dialogs, before any assertion; the controller is returned so a test can still call stop.
        ActivityController<PIPCameraPlusMenu> menu = Robolectric.buildActivity(PIPCameraPlusMenu.class, intent).setup();
        Device.idle();
        return menu;
    }

    private static PIPCameraPlusMenu menu() {
        return start(new Intent(Intent.ACTION_MAIN)).get();
    }

    /**
     * Checks the action and title of a chooser and returns the intent it wraps, the one the user
     * would pick a target for.
     */
    private static Intent chooserTarget(Intent chooser, String title) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertOpensStore(Intent view) {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(STORE), view.getData());
    }

    private static void pressBack(PIPCameraPlusMenu menu) {
        // The down event must come first: Back counts as pressed only when its up follows a
        // tracked down.
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Device.idle();
    }

    @Test
    public void menuIconOpensPopupWithLikeShareAndFacebook() {
        PIPCameraPlusMenu menu = menu();
        menu.findViewById(R.id.menu_pipcameraplusmenu).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        assertEquals(Gravity.TOP | Gravity.RIGHT, popup.getWindow().getAttributes().gravity);
        popup.findViewById(R.id.menudialog_like).performClick();
        Device.idle();
        assertFalse(popup.isShowing());
        // getNextStartedActivity removes the intent it returns, so the later calls see only what
        // the share and third entries started.
        assertOpensStore(shadowOf(menu).getNextStartedActivity());

        menu.findViewById(R.id.menu_pipcameraplusmenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menudialog_share).performClick();
        Intent share = chooserTarget(shadowOf(menu).getNextStartedActivity(), "Share Application");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("PiP Camera Plush", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(STORE));

        menu.findViewById(R.id.menu_pipcameraplusmenu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.menudialog_share_fb).performClick();
        // The third entry only shows a toast; the null below proves it started nothing.
        assertEquals("FACEBOOK", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void backOpensRateDialogWhoseSuggestMailsSupportAndExitFinishes() {
        PIPCameraPlusMenu menu = menu();
        pressBack(menu);
        AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        // Suggest is the positive button: it mails support through a chooser titled with
        // R.string.chooser_text and keeps the menu open.
        Intent mail = chooserTarget(shadowOf(menu).getNextStartedActivity(), menu.getString(R.string.chooser_text));
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"support@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(menu.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(menu.getString(R.string.email_msg), mail.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(menu.isFinishing());

        // Each Back shows a new dialog, so the latest one is fetched again; its neutral button is
        // Exit.
        pressBack(menu);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Device.idle();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void availableUpdateShowsStickyNoticeWhoseUpdateOpensStore() {
        System.setProperty(UPDATE, "true");
        PIPCameraPlusMenu menu = menu();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("App Update Notification",
                ((TextView) notice.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        // The notice can't be dismissed by Back or an outside touch; only its buttons close it.
        assertFalse(shadowOf(notice).isCancelable());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Device.idle();
        assertOpensStore(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void noUpdateNoticeWhenUpdateIsNotAvailable() {
        System.setProperty(UPDATE, "false");
        menu();
        // Robolectric resets the latest dialog between tests, so null means this start showed
        // none.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void editorButtonEditsNewestPictureAndToastsItsPath() throws Exception {
        File older = Device.photo("older", Color.RED);
        File newest = Device.photo("newest", Color.BLUE);
        // Backdated by 60000 ms, one minute, so the two files can't share a modification time and
        // newest is plainly the latest.
        older.setLastModified(newest.lastModified() - 60_000);
        PIPCameraPlusMenu menu = menu();
        menu.findViewById(R.id.photoEditorButton).performClick();
        Device.idle();
        assertEquals("Image Saved To : " + newest.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        Intent editor = shadowOf(menu).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(newest.getAbsolutePath(), editor.getStringExtra("imagepath"));
    }

    @Test
    public void editorButtonWithNoPictureOpensNothing() {
        PIPCameraPlusMenu menu = menu();
        // Counted before the click so only toasts it causes would change the number.
        int toasts = ShadowToast.shownToastCount();
        menu.findViewById(R.id.photoEditorButton).performClick();
        Device.idle();
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(menu.isFinishing());
    }

    @Test
    public void permissionsAreAskedOnceForThoseNotGranted() {
        assertNull(shadowOf(menu()).getLastRequestedPermission());

        // READ_EXTERNAL_STORAGE stays granted, so the request must name just the two denied ones,
        // in this order, under request code 0.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        PIPCameraPlusMenu menu = menu();
        assertEquals(0, shadowOf(menu).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                shadowOf(menu).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void portfolioLinkStartsIndexViewOnStartAndEndsItOnStop() {
        String tag = PIPCameraPlusMenu.class.getName();
        // A plain launch has no link, so start and stop log nothing under the menu's class name.
        start(new Intent(Intent.ACTION_MAIN)).stop();
        Device.idle();
        assertTrue(ShadowLog.getLogsForTag(tag).isEmpty());

        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example/portfolio/sunset"));
        ActivityController<PIPCameraPlusMenu> menu = start(link);
        // With a VIEW link the start logs the view and the stop logs its end, as the first and
        // second lines.
        assertEquals("App Indexing API: Indexed page view successfully.", ShadowLog.getLogsForTag(tag).get(0).msg);
        menu.stop();
        Device.idle();
        assertEquals("App Indexing API: Indexed recipe view end successfully.", ShadowLog.getLogsForTag(tag).get(1).msg);
    }
}
