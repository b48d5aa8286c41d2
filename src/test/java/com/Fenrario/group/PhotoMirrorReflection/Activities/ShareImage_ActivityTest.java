/*
 * Drives ShareImage_Activity as it is after the editor saves an image. Setup writes a 40x30 bitmap
 * as a JPEG to the external folder and puts the bitmap and path in SharedData's static fields
 * before the activity is built. App buttons are tested by registering a fake package with an
 * intent filter through the shadow package manager and turning on checkActivities, so starting an
 * intent that no activity handles fails as on a device. Back opens a rate dialog, and its buttons
 * lead to the store, the web page, a toast or leaving the screen.
 */
package com.Fenrario.group.PhotoMirrorReflection.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.Fenrario.group.PhotoMirrorReflection.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import unnamed.SharedData;

/**
 * The share screen as the editor leaves it: SharedData holds the saved JPEG's path and bitmap.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareImage_ActivityTest {
    /**
     * This is the authority of the app's FileProvider. MyCreation_ActivityTest also checks its
     * shared URIs against it.
     */
    static final String AUTHORITY = "com.Fenrario.group.PhotoMirrorReflection.my.package.name.provider";

    ShareImage_Activity activity;

    /**
     * FileProvider keeps each authority's roots in a static cache, and every test here has its own
     * external storage folder.
     */
    static void clearFileProviderCache() throws Exception {
        // If FileProvider has no field with this name, getDeclaredField throws
        // NoSuchFieldException and setup fails.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Before
    public void openAfterASave() throws Exception {
        clearFileProviderCache();
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Mirror Reflection");
        folder.mkdirs();
        File saved = new File(folder, "20261215_101500.jpeg");
        // Later, assertSame requires the screen to show this exact bitmap object, not a fresh
        // decode of the file.
        SharedData.capturedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(saved)) {
            SharedData.capturedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        SharedData.savedImagePath = saved.getAbsolutePath();
        // The activity is built only after both SharedData fields are set.
        activity = Robolectric.buildActivity(ShareImage_Activity.class).setup().get();
    }

    static void install(String pkg, IntentFilter filter) {
        // The component's class name is the package plus ".Main". Only the package is asserted on.
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        // The component must be registered before a filter can be attached to it. The filter is
        // what makes matching intents resolve to it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    Dialog openRateDialog() {
        // The back key opens the rate dialog. ShadowDialog returns the most recently shown dialog.
        activity.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheSavedImageAndItsPath() {
        assertEquals("Image saved to Path: " + SharedData.savedImagePath, ((TextView) activity.findViewById(R.id.savePath)).getText().toString());
        ImageView shown = activity.findViewById(R.id.iv_Show_Image);
        assertSame(SharedData.capturedBitmap, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    @Test
    public void appButtonSendsTheImageToThatApp() throws Exception {
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("image/*");
        install("com.whatsapp", send);
        // With activity checks on, the WhatsApp send succeeds only because the filter above
        // matches ACTION_SEND with an image type.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.iv_whatsapp).performClick();
        Intent intent = started();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.whatsapp", intent.getPackage());
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(AUTHORITY, stream.getAuthority());
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Photo Mirror Reflection Create By : "));
    }

    @Test
    public void appButtonToastsWhenTheAppIsNotInstalled() {
        // No Instagram package is installed, so the start fails. The screen shows the toast, and
        // no intent is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.findViewById(R.id.iv_instagram).performClick();
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());
        assertNull(started());
    }

    @Test
    public void moreOpensAChooserWithTheImage() {
        activity.findViewById(R.id.iv_Share_More).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AUTHORITY, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    @Test
    public void homeOpensTheStartScreen() {
        activity.findViewById(R.id.iv_Home).performClick();
        Intent intent = started();
        assertEquals(CameraGallery_Activity.class.getName(), intent.getComponent().getClassName());
        // CLEAR_TOP is required on the intent, and the share screen must also be finishing.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backOpensTheRateDialogWhoseRateOpensTheStorePage() {
        Dialog dialog = openRateDialog();
        assertTrue(dialog.isShowing());
        // The stars' animation loop has run once 500 ms after the dialog opens.
        assertTrue(dialog.findViewById(R.id.star_button3).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // star_button3 starts enabled, and the first pass of the loop has disabled it.
        assertFalse(dialog.findViewById(R.id.star_button3).isEnabled());

        // With the default network, rate opens the market URI. The dialog closes, but the share
        // screen stays open.
        dialog.findViewById(R.id.rate).performClick();
        Intent intent = started();
        assertEquals(Uri.parse("market://details?id=com.Fenrario.group.PhotoMirrorReflection"), intent.getData());
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rateDialogLaterLeavesTheScreen() {
        activity.findViewById(R.id.iv_Back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Remind-later closes the dialog and finishes the share screen.
        dialog.findViewById(R.id.remindlater).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void starLoopStopsWhenTheRateDialogCloses() {
        Dialog dialog = openRateDialog();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        dialog.findViewById(R.id.remindlater).performClick();
        // The star is re-enabled after the dialog closes. A loop still running would disable it
        // again within 10 seconds. Instead it stays enabled, and the looper has nothing scheduled.
        dialog.findViewById(R.id.star_button3).setEnabled(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(dialog.findViewById(R.id.star_button3).isEnabled());
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    // The branches that rate rests on.

    @Test
    public void rateOpensTheWebPageWhenNoStoreHandlesIt() {
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        // Only an http handler is installed and activity checks are on, so the market URI cannot
        // resolve and rate falls back to the web URL.
        web.addDataScheme("http");
        install("org.example.browser", web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        openRateDialog().findViewById(R.id.rate).performClick();
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.Fenrario.group.PhotoMirrorReflection"), started().getData());
    }

    @Test
    public void rateWithoutNetworkToastsAndOpensNothing() {
        // A null active network makes rate show the no-connection toast, close the dialog and
        // start nothing.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        Dialog dialog = openRateDialog();
        dialog.findViewById(R.id.rate).performClick();
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(started());
        assertFalse(dialog.isShowing());
    }
}
