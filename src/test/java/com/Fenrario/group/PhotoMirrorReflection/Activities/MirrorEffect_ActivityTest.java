/*
 * Robolectric tests of the editor, opened with a fixed four-colour photo. They tap tabs, list
 * items, dialog controls and buttons, then read colours from the drawn mirror view, files in
 * external storage, toasts and the next started activity. The editor shares its photo, mirror view
 * and overlay through static fields, so open() sets selectedBitmap before building the activity,
 * and tests reach the views through MirrorEffect_Activity's statics. The last group calls the
 * editor's helpers directly to pin their rules: clampPiece, applyEffect, applyFrame,
 * trimTransparent and loadAssetBitmaps. The qualifiers fix the screen at 540 px wide, and the
 * pixel coordinates in the tests depend on that.
 */
package com.Fenrario.group.PhotoMirrorReflection.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.Fenrario.group.PhotoMirrorReflection.R;
import com.Fenrario.group.PhotoMirrorReflection.Views.HorizontalListView;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.SharedData;

/**
 * The editor as the start screen opens it. The mirror view lays out a 540 x 630 canvas; the
 * photo is 200 x 200 with red, green, blue and yellow quarters (top-left, top-right, bottom-left,
 * bottom-right).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class MirrorEffect_ActivityTest {
    /**
     * Short names for the four quarter colours, used in the pixel assertions.
     */
    static final int YELLOW = Color.YELLOW, RED = Color.RED, GREEN = Color.GREEN, BLUE = Color.BLUE;

    MirrorEffect_Activity activity;

    MirrorEffect_Activity open() {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        int[] quarters = {RED, GREEN, BLUE, YELLOW};
        for (int i = 0; i < 4; i++) {
            // i / 2 picks the top or bottom half and i % 2 the left or right half. For example, i
            // = 1 fills x 100–199, y 0–99 green, and i = 2 fills x 0–99, y 100–199 blue.
            for (int y = i / 2 * 100; y < i / 2 * 100 + 100; y++) {
                for (int x = i % 2 * 100; x < i % 2 * 100 + 100; x++) {
                    photo.setPixel(x, y, quarters[i]);
                }
            }
        }
        // The editor reads this static field when it is created, so it must be set before
        // buildActivity.
        CameraGallery_Activity.selectedBitmap = photo;
        activity = Robolectric.buildActivity(MirrorEffect_Activity.class).setup().get();
        // Runs work posted during creation so the mirror view has its size and pieces before any
        // drawing.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Renders the view at its current size, so it must already be laid out, since createBitmap
     * rejects zero sizes.
     */
    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static int mirrorPixel(int x, int y) {
        // Redraws the whole mirror view for every sampled pixel, so each call reflects the latest
        // state.
        return draw(MirrorEffect_Activity.mirrorView).getPixel(x, y);
    }

    /**
     * Only an exact ARGB match counts, so blended or antialiased edges cannot satisfy it by
     * accident.
     */
    static boolean shows(View view, int color) {
        Bitmap bitmap = draw(view);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int pixel : pixels) {
            if (pixel == color) {
                return true;
            }
        }
        return false;
    }

    /**
     * Child 0 is HorizontalListView's row LinearLayout, and its children are the items in adapter
     * order, so performClick goes through the item's own handler.
     */
    static void tapItem(HorizontalListView list, int position) {
        ((ViewGroup) list.getChildAt(0)).getChildAt(position).performClick();
    }

    @Test
    public void mirrorLayoutTabRedrawsThePhotoInThePickedLayout() {
        open();
        // Slot 1 mirrors left to right: the crop's left column shows at both outer edges.
        assertEquals(1, MirrorEffect_Activity.mirrorView.frameIndex);
        assertEquals(RED, mirrorPixel(60, 100));
        assertEquals(RED, mirrorPixel(479, 100));
        assertEquals(BLUE, mirrorPixel(100, 529));
        // Switching to the 3D tab and back leaves the layout tab showing, which the visibility
        // checks then confirm.
        activity.findViewById(R.id.imageView2).performClick();
        activity.findViewById(R.id.imageView1).performClick();
        assertEquals(View.VISIBLE, activity.frameList.getVisibility());
        assertEquals(View.GONE, activity.mirrorList.getVisibility());
        // Item 2 is slot 3: the top half of the photo mirrored top to bottom.
        tapItem(activity.frameList, 2);
        assertEquals(3, MirrorEffect_Activity.mirrorView.frameIndex);
        // The same column x 100 is sampled at three heights: top, middle and near the bottom of
        // the 630 px canvas.
        assertEquals(RED, mirrorPixel(100, 100));
        assertEquals(BLUE, mirrorPixel(100, 250));
        assertEquals(RED, mirrorPixel(100, 529));
    }

    @Test
    public void mirror3dTabDrawsTheFrameOverTheLayout() {
        open();
        activity.findViewById(R.id.imageView2).performClick();
        assertEquals(View.VISIBLE, activity.mirrorList.getVisibility());
        assertEquals(View.GONE, activity.frameList.getVisibility());
        tapItem(activity.mirrorList, 0);
        // Pixel (0, 32) of the frame drawable serves as the reference colour, and the drawn frame
        // must reproduce it exactly at canvas (10, 300).
        int frameColor = BitmapFactory.decodeResource(activity.getResources(), R.drawable.mirror_3d_14).getPixel(0, 32);
        assertEquals(frameColor, mirrorPixel(10, 300));
        // The photo still shows under the frame, so the frame is drawn over the layout rather than
        // replacing it.
        assertEquals(RED, mirrorPixel(100, 200));
    }

    @Test
    public void dragOnTheMirrorPansTheCrop() {
        open();
        View saveLayout = activity.findViewById(R.id.saverl);
        // Through the layer above it: the sticker view lets a touch that misses its stickers pass.
        saveLayout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0));
        // A move of 30 px to the right at the same height, 10 ms after the down event.
        saveLayout.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 430, 300, 0));
        // The crop keeps its 100 × 200 size at x 80–180, and the left edge of the drawing now
        // shows green instead of red.
        assertEquals(new RectF(80, 0, 180, 200), MirrorEffect_Activity.mirrorView.pieces[1].getSourceBounds());
        assertEquals(GREEN, mirrorPixel(60, 100));
    }

    @Test
    public void effectTabPutsTheTappedOverlayOverTheMirror() {
        open();
        // The click handler sits on the parent of imageviewef, so clicking the icon itself would
        // not switch tabs.
        View effectTab = (View) activity.findViewById(R.id.imageviewef).getParent();
        effectTab.performClick();
        // RecyclerView creates its children only during layout, and idling runs that layout so
        // getChildAt(2) exists.
        idle();
        RecyclerView effects = activity.findViewById(R.id.effectRecyclearView);
        assertEquals(View.VISIBLE, effects.getVisibility());
        assertEquals(14, effects.getAdapter().getItemCount());
        effects.getChildAt(2).performClick();
        // getCreatedFromResId shows which resource the overlay drawable was loaded from.
        assertEquals(R.drawable.image3, shadowOf(MirrorEffect_Activity.filterImageView.getDrawable()).getCreatedFromResId());
        assertEquals(activity.findViewById(R.id.saverl), MirrorEffect_Activity.filterImageView.getParent());
    }

    @Test
    public void textDialogAddsATextStickerInTheChosenColour() {
        open();
        View stickers = activity.findViewById(R.id.sticker_view);
        activity.findViewById(R.id.textiv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.back1).performClick();
        assertFalse(dialog.isShowing());
        // Closing through back1 adds no text sticker, so that colour must not appear yet.
        assertFalse(shows(stickers, 0xFFFFF8E1));

        activity.findViewById(R.id.textiv).performClick();
        dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.edittext);
        text.setText("Hi");
        // The keyboard button hides the font list, and the colour and font buttons then switch
        // between their panels.
        dialog.findViewById(R.id.iv_keyboard).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.lyfontlist).getVisibility());
        dialog.findViewById(R.id.iv_color).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lycolorlist).getVisibility());
        GridView colours = dialog.findViewById(R.id.gvcolorlist);
        // performItemClick with the adapter's view for position 0 acts like a tap on the first
        // colour.
        colours.performItemClick(colours.getAdapter().getView(0, null, colours), 0, 0);
        dialog.findViewById(R.id.iv_fontstyle).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lyfontlist).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.lycolorlist).getVisibility());
        GridView fonts = dialog.findViewById(R.id.gvfontlist);
        Object before = text.getTypeface();
        fonts.performItemClick(fonts.getAdapter().getView(0, null, fonts), 0, 0);
        // Picking a font loads a new Typeface into the edit text, so it must not be the object it
        // held before.
        assertNotSame(before, text.getTypeface());
        dialog.findViewById(R.id.iv_done).performClick();
        assertFalse(dialog.isShowing());
        // After done, the sticker layer contains both the 0xFFFFF8E1 colour and pure red.
        assertTrue(shows(stickers, 0xFFFFF8E1));
        assertTrue(shows(stickers, RED));
    }

    @Test
    public void stickerDialogAddsTheTappedStickerOfTheChosenCategory() throws Exception {
        open();
        activity.findViewById(R.id.stickyiv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gridStickerList);
        // The dialog opens on a category with two stickers, and tapping c3 switches the grid to
        // the proemoji assets.
        assertEquals(2, grid.getAdapter().getCount());
        dialog.findViewById(R.id.c3).performClick();
        Bitmap emoji = BitmapFactory.decodeStream(activity.getAssets().open("proemoji/sticker2.png"));
        // The colour at (32, 32) is compared instead of the bitmaps themselves, because the grid
        // holds its own decoded objects.
        assertEquals(emoji.getPixel(32, 32), ((Bitmap) grid.getAdapter().getItem(1)).getPixel(32, 32));
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertFalse(dialog.isShowing());
        assertTrue(shows(activity.findViewById(R.id.sticker_view), emoji.getPixel(32, 32)));
    }

    @Test
    public void saveWritesTheJpegAndOpensTheShareScreen() {
        open();
        // imageView4 saves the drawing as a JPEG in this folder under external storage.
        activity.findViewById(R.id.imageView4).performClick();
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Mirror Reflection");
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // The file name is eight digits, an underscore, six digits and ".jpeg".
        assertTrue(saved[0].getName().matches("\\d{8}_\\d{6}\\.jpeg"));
        assertEquals(saved[0].getAbsolutePath(), SharedData.savedImagePath);
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        // Trimmed to the mirror's 540 x 540 drawing: red at the top-left, blue at the bottom-left.
        assertEquals(540, jpeg.getWidth());
        assertEquals(540, jpeg.getHeight());
        assertEquals(SharedData.capturedBitmap.getWidth(), jpeg.getWidth());
        // JPEG is lossy, so the colours are checked within a tolerance rather than exactly.
        assertClose(RED, jpeg.getPixel(60, 55));
        assertClose(BLUE, jpeg.getPixel(60, 485));
        // The first broadcast asks the media scanner to index the new file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(ShareImage_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The editor finishes once it has started the share screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSaveStaysInTheEditor() {
        // A fully transparent photo trims to no bitmap at all, so nothing can be written.
        CameraGallery_Activity.selectedBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(MirrorEffect_Activity.class).setup().get();
        idle();
        activity.findViewById(R.id.imageView4).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Photo Mirror Reflection").listFiles();
        // The folder is still created, since listFiles returns an empty array here and not null.
        assertEquals(0, saved.length);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // With no file written, nothing starts and the editor stays open after the toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /**
     * Passes when each of red, green and blue differs by at most 23, and alpha is ignored. For
     * example, 0xFFF01010 against pure red differs by 15, 16 and 16, so it passes, and the failure
     * message shows the actual value in hex.
     */
    static void assertClose(int expected, int actual) {
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 24
                && Math.abs(Color.green(expected) - Color.green(actual)) < 24 && Math.abs(Color.blue(expected) - Color.blue(actual)) < 24);
    }

    @Test
    public void backButtonAndBackKeyOpenTheStartScreen() {
        open();
        activity.findViewById(R.id.backImage).performClick();
        assertEquals(CameraGallery_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A second open() builds a fresh activity, so onBackPressed is tested on its own.
        open();
        activity.onBackPressed();
        assertEquals(CameraGallery_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adsFailWithNoFillAndTheScreenGoesOn() {
        open();
        LinearLayout banner = activity.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.baannnerbottom).getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        // No ad fills during tests, so the interstitial never reports itself as loaded.
        assertFalse(activity.interstitialAd.isAdLoaded());
        // With no active network, the next open hides the banner container.
        shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.baannnerbottom).getVisibility());
    }

    // The rules the jobs rest on.

    @Test
    public void clampPieceKeepsTheCropInsideTheBitmap() {
        open();
        MirrorEffect_Activity.MirrorView view = MirrorEffect_Activity.mirrorView;
        RectF crop = new RectF(50, 0, 150, 200);
        view.flippedX = false;
        // A shift of −300 would push the crop past x = 0, so it stops at the left edge and keeps
        // its width of 100.
        view.clampPiece(crop, -300, 0);
        assertEquals(new RectF(0, 0, 100, 200), crop);
        // In slot 1 the vertical 40 is ignored, and +300 stops the right edge at the bitmap's
        // width of 200.
        view.clampPiece(crop, 300, 40);
        assertEquals(new RectF(100, 0, 200, 200), crop);
        view.flippedX = true;
        // With flippedX set, the pan goes the opposite way: +30 moves the crop from x 100 to 70.
        view.clampPiece(crop, 30, 0);
        assertEquals(new RectF(70, 0, 170, 200), crop);
        // Slot 2 (touch mode 4) pans twice as far, the other way.
        view.setFrameIndex(2);
        view.flippedX = false;
        // +10 moves the crop by −20 here, from x 70 to 50.
        view.clampPiece(crop, 10, 0);
        assertEquals(new RectF(50, 0, 150, 200), crop);
        // Slot 3 (touch mode 0) pans up and down, to each edge.
        view.setFrameIndex(3);
        view.flippedY = false;
        crop = new RectF(0, 50, 200, 150);
        // The horizontal 40 is ignored in slot 3, and −300 stops the crop at y = 0.
        view.clampPiece(crop, 40, -300);
        assertEquals(new RectF(0, 0, 200, 100), crop);
        view.clampPiece(crop, 0, 300);
        assertEquals(new RectF(0, 100, 200, 200), crop);
    }

    @Test
    public void applyEffectMapsPositionsToSlotsAndFrames() {
        open();
        // Each pair is a mirror-list position and the layout slot it must select, so positions can
        // share a slot, as 0 and 14 both give 1.
        int[][] positionSlot = {{0, 1}, {3, 2}, {14, 1}, {17, 17}, {20, 16}, {36, 32}};
        for (int[] pair : positionSlot) {
            activity.applyEffect(pair[0]);
            assertEquals(pair[1], MirrorEffect_Activity.mirrorView.frameIndex);
            // The frame bitmap must be decoded from mirror3dIds at that same position, which the
            // pixel at (0, 32) confirms.
            int expected = BitmapFactory.decodeResource(activity.getResources(), activity.mirror3dIds[pair[0]]).getPixel(0, 32);
            assertEquals(expected, MirrorEffect_Activity.mirrorView.frameBitmap.getPixel(0, 32));
        }
        activity.applyFrame(5);
        // A plain frame turns mirroring off and uses its own position as frameIndex.
        assertFalse(MirrorEffect_Activity.mirrorView.mirrorEnabled);
        assertEquals(5, MirrorEffect_Activity.mirrorView.frameIndex);
    }

    @Test
    public void trimTransparentCropsToTheDrawnPixels() {
        open();
        Bitmap bitmap = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        // A bitmap with no opaque pixel at all trims to null.
        assertNull(activity.trimTransparent(bitmap));
        bitmap.setPixel(10, 5, RED);
        bitmap.setPixel(30, 25, BLUE);
        Bitmap trimmed = activity.trimTransparent(bitmap);
        // The bounds include both drawn pixels: 30 − 10 + 1 = 21 wide and 25 − 5 + 1 = 21 tall.
        assertEquals(21, trimmed.getWidth());
        assertEquals(21, trimmed.getHeight());
        assertEquals(RED, trimmed.getPixel(0, 0));
        // The two drawn pixels land at opposite corners of the trimmed bitmap.
        assertEquals(BLUE, trimmed.getPixel(20, 20));
    }

    @Test
    public void loadAssetBitmapsGivesAnEmptyListForAMissingFolder() {
        open();
        // A missing asset folder yields an empty list instead of an exception.
        assertTrue(MirrorEffect_Activity.loadAssetBitmaps(activity, "nosuchfolder").isEmpty());
        assertEquals(2, MirrorEffect_Activity.loadAssetBitmaps(activity, "prolove").size());
        // prolove holds two images, and each entry decodes to a non-null bitmap.
        assertNotNull(MirrorEffect_Activity.loadAssetBitmaps(activity, "prolove").get(1));
    }
}
