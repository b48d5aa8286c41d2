/*
 * Static fields that hand values from the editor to the share screen. They live for the whole
 * process and keep their last values until overwritten.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Values the editor hands on to the share screen.
 */
public class SharedData {
    public static boolean mirrorTabSelected;
    public static Bitmap capturedBitmap;
    public static String savedImagePath;
}
