/*
 * Checks the saved-creations grid and its page viewer under Robolectric with native graphics, so
 * JPEGs are really encoded and decoded and pixels and sizes can be compared. Every viewer test
 * opens the list screen first, because the list fills the static MyCreation_Activity.creationFiles
 * array that the tests compare against. The viewer is then started with the tapped position in the
 * "id" extra. Tests cover delete, back, share and large-image decoding, checking which files
 * remain or were rewritten on disk and which intent was started.
 */
package com.Fenrario.group.PhotoMirrorReflection.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.Fenrario.group.PhotoMirrorReflection.R;
import com.Fenrario.group.PhotoMirrorReflection.Views.Creation_PageViewer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * My Creations and the viewer, over three JPEGs in the editor's save folder: red, green, blue.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyCreation_ActivityTest {
    /**
     * The save folder is recreated in setup for each test. Tests delete from it or add to it
     * freely.
     */
    File folder;
    /**
     * files[i] has colour i of red, green and blue. The list screen's creationFiles is expected to
     * hold exactly these three, in this order.
     */
    File[] files;

    @Before
    public void saveThreeCreations() throws Exception {
        // Shares in this class build content URIs through the app's FileProvider, so its static
        // root cache must not carry over from an earlier test's storage folder.
        ShareImage_ActivityTest.clearFileProviderCache();
        folder = new File(Environment.getExternalStorageDirectory(), "Photo Mirror Reflection");
        folder.mkdirs();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        files = new File[3];
        for (int i = 0; i < 3; i++) {
            // Names share a prefix and differ only in the digit i. The large file added in one
            // test continues the sequence, and the viewer is expected to show it at index 3.
            files[i] = new File(folder, "2026121" + i + "_120000.jpeg");
            // A 60x40 size is distinct from any screen size. A later share test relies on an
            // untouched file still decoding 60 wide.
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                // Quality 100 keeps decoded pixels close to the pure colour, which assertClose
                // then tolerates.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
        }
        // A non-JPEG file in the same folder. The expected three-file list shows it is left out.
        new File(folder, "notes.txt").createNewFile();
    }

    MyCreation_Activity openList() {
        return Robolectric.buildActivity(MyCreation_Activity.class).setup().get();
    }

    Creation_PageViewer openViewer(int id) {
        // Idling the main looper runs work the viewer posted during setup, so its pages are filled
        // before the assertions read them.
        Creation_PageViewer viewer = Robolectric.buildActivity(Creation_PageViewer.class, new Intent().putExtra("id", id)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    static String startedClass(android.app.Activity activity) {
        // Robolectric removes the intent from the shadow's queue here, so a second call returns
        // the next started activity.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void listShowsEachSavedJpegAndOpensTheTappedOne() {
        MyCreation_Activity list = openList();
        assertArrayEquals(files, MyCreation_Activity.creationFiles);
        GridView grid = list.findViewById(R.id.creationGrid);
        assertEquals(3, grid.getAdapter().getCount());
        // Building the view for position 2 gives the third file's thumbnail, which must be blue.
        ImageView thumb = (ImageView) grid.getAdapter().getView(2, null, grid);
        MirrorEffect_ActivityTest.assertClose(Color.BLUE, ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(5, 5));
        // Position 1 and id 1 are passed, and the started viewer intent must carry 1 as its "id"
        // extra.
        grid.performItemClick(thumb, 1, 1);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(Creation_PageViewer.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("id", -1));
    }

    @Test
    public void noFolderGivesAnEmptyGrid() {
        // Removing every file and then the folder makes the list screen start with no folder at
        // all. It must show zero items rather than fail.
        for (File file : folder.listFiles()) {
            file.delete();
        }
        folder.delete();
        MyCreation_Activity list = openList();
        assertEquals(0, ((GridView) list.findViewById(R.id.creationGrid)).getAdapter().getCount());
    }

    @Test
    public void viewerOpensAtTheTappedItem() {
        openList();
        Creation_PageViewer viewer = openViewer(1);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // pageImageViews is indexed by page position, so page 1 holds the green file.
        Bitmap shown = ((BitmapDrawable) viewer.pageImageViews.get(1).getDrawable()).getBitmap();
        MirrorEffect_ActivityTest.assertClose(Color.GREEN, shown.getPixel(5, 5));
    }

    @Test
    public void deleteRemovesOnlyTheShownFile() {
        openList();
        Creation_PageViewer viewer = openViewer(1);
        // Deleting while page 1 is shown removes only files[1], returns to the list and finishes
        // the viewer. Reopening the list then yields files 0 and 2 in order.
        viewer.findViewById(R.id.deleteImageview).performClick();
        assertFalse(files[1].exists());
        assertTrue(files[0].exists() && files[2].exists());
        assertEquals(MyCreation_Activity.class.getName(), startedClass(viewer));
        assertTrue(viewer.isFinishing());
        openList();
        assertArrayEquals(new File[]{files[0], files[2]}, MyCreation_Activity.creationFiles);
    }

    @Test
    public void shareWritesTheSnapshotOverTheFileAndSharesItsContentUri() {
        openList();
        Creation_PageViewer viewer = openViewer(2);
        // The shre view's laid-out size is what the rewritten JPEG must measure, not the original
        // 60x40.
        View page = viewer.findViewById(R.id.shre);
        viewer.findViewById(R.id.viewpagerbackimageView11).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals(ShareImage_ActivityTest.AUTHORITY, stream.getAuthority());
        Bitmap written = BitmapFactory.decodeFile(files[2].getPath());
        assertEquals(page.getWidth(), written.getWidth());
        assertEquals(page.getHeight(), written.getHeight());
    }

    @Test
    public void shareAfterASwipeWritesOverTheShownPageOnly() {
        openList();
        Creation_PageViewer viewer = openViewer(2);
        ((ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(0);
        // The pager is moved to page 0 before sharing. The shared URI's path ends with files[0]'s
        // name, and only files[0] takes the view's width; files[2] stays 60 wide.
        viewer.findViewById(R.id.viewpagerbackimageView11).performClick();
        Uri stream = ((Intent) shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.getPath().endsWith(files[0].getName()));
        assertEquals(viewer.findViewById(R.id.shre).getWidth(), BitmapFactory.decodeFile(files[0].getPath()).getWidth());
        assertEquals(60, BitmapFactory.decodeFile(files[2].getPath()).getWidth());
    }

    @Test
    public void viewerDecodesALargePhotoNoBiggerThanItNeeds() throws Exception {
        File large = new File(folder, "20261213_120000.jpeg");
        try (FileOutputStream out = new FileOutputStream(large)) {
            // A 3000x2000 (3:2) image becomes a fourth file.
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        openList();
        Creation_PageViewer viewer = openViewer(3);
        Bitmap shown = ((BitmapDrawable) viewer.pageImageViews.get(3).getDrawable()).getBitmap();
        int screenSide = Math.max(viewer.getResources().getDisplayMetrics().widthPixels, viewer.getResources().getDisplayMetrics().heightPixels);
        // The width must lie in [screenSide, 2*screenSide). For example, with a 1280-pixel longer
        // screen side, a full 3000 fails while 1500 passes.
        assertTrue(shown.getWidth() >= screenSide && shown.getWidth() < 2 * screenSide);
        // The aspect ratio must survive decoding. For example, a width of 1500 needs a height of
        // 1000.
        assertEquals(shown.getWidth() * 2 / 3, shown.getHeight());
    }

    @Test
    public void backButtonAndBackKeyReturnToTheList() {
        openList();
        Creation_PageViewer viewer = openViewer(0);
        viewer.findViewById(R.id.backpressedd111).performClick();
        assertEquals(MyCreation_Activity.class.getName(), startedClass(viewer));
        assertTrue(viewer.isFinishing());
        viewer = openViewer(0);
        // The system back key must act like the on-screen back button: start the list and finish
        // the viewer.
        viewer.onBackPressed();
        assertEquals(MyCreation_Activity.class.getName(), startedClass(viewer));
        assertTrue(viewer.isFinishing());
    }
}
