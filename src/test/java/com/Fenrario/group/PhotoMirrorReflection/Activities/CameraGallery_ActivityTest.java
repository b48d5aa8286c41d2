/*
 * Robolectric tests that use the start screen the way a user would. Each test launches the
 * manifest's launcher activity, clicks a button, takes the intent that was started, and replays a
 * result through receiveResult. They then check which activity started next and what
 * selectedBitmap holds. Native graphics mode gives bitmaps real pixels, so PNG data can be
 * written, decoded and compared.
 */
package com.Fenrario.group.PhotoMirrorReflection.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;

import com.Fenrario.group.PhotoMirrorReflection.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraGallery_ActivityTest {

    /** Starts the activity that the manifest names as launcher, as the device's launcher does. */
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The launch intent comes from the manifest's MAIN/LAUNCHER entry. If the app has none, it
        // is null and getComponent fails.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded from the manifest rather than named in code, so
        // launcherShowsItsThreeButtons also checks which screen the launcher opens. asSubclass
        // throws if the class is not an Activity.
        Class<? extends Activity> c = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup moves the activity through create, start, resume and visible, as a real launch
        // would.
        Activity activity = Robolectric.buildActivity(c, launch).setup().get();
        // Drops the storage and camera permission request that the screen makes on start.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** The README's start command runs this: it writes target/start-screen.png. */
    @Test
    public void launcherShowsItsThreeButtons() throws Exception {
        Activity activity = launch();
        // Runs any queued main-thread work so layout is finished. createBitmap throws when root's
        // width or height is zero.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.findViewById(android.R.id.content);
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The target directory must already exist, or FileOutputStream throws and the test fails.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(CameraGallery_Activity.class, activity.getClass());
        // The button texts come from the layout and string resources, so changing either one
        // breaks these checks.
        assertEquals("Gallery", ((Button) activity.findViewById(R.id.gallery)).getText().toString());
        assertEquals("Camera", ((Button) activity.findViewById(R.id.camera)).getText().toString());
        assertEquals("My Creations", ((Button) activity.findViewById(R.id.mycreation)).getText().toString());
    }

    @Test
    public void pickedImageOpensTheEditorWithIt() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.gallery).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // Taking the pick request off the queue means the later getNextStartedActivity sees only
        // what the result started.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // The PNG is lossless, so the decoded picture should be exactly 30 × 20 with pure red at
        // (5, 5).
        Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The URI only serves as the key for the registered stream, so any content URI would work.
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // After registration, openInputStream on this URI returns these PNG bytes, which takes the
        // PICK_IMAGE branch.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // receiveResult looks up the request code by the original intent, so passing pick.intent
        // routes the result to PICK_IMAGE.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        assertEquals(MirrorEffect_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(30, CameraGallery_Activity.selectedBitmap.getWidth());
        assertEquals(Color.RED, CameraGallery_Activity.selectedBitmap.getPixel(5, 5));
    }

    @Test
    public void cancelledPickOrCaptureStaysOnTheScreen() throws Exception {
        Activity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.gallery).performClick();
        // The first cancel carries null data and the second an empty intent. Both stop at the
        // result-code check before the data is read.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        activity.findViewById(R.id.camera).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, new Intent());
        // Each getNextStartedActivity call above removed its own request, so null here means
        // neither result started anything.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void cameraPhotoOpensTheEditorWithIt() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.camera).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Bitmap photo = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        // The bitmap rides in the "data" extra, as a camera app returns a thumbnail with no output
        // URI.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        assertEquals(MirrorEffect_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The extra is stored without decoding, so the test expects the very same object rather
        // than an equal copy.
        assertSame(photo, CameraGallery_Activity.selectedBitmap);
    }

    @Test
    public void myCreationsButtonOpensTheList() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.mycreation).performClick();
        // Opening the list is a plain startActivity, with no result to replay.
        assertEquals(MyCreation_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
