/*
 * Small chained helper that holds one bitmap between load and into, then sets it on the view. with
 * ignores its context and returns a new instance each time, so separate chains share no state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * with(context).load(bitmap).into(view) shows the bitmap in the view.
 */
public class ImageLoader {
    private Bitmap bitmap;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public void into(ImageView view) {
        view.setImageBitmap(bitmap);
    }
}
