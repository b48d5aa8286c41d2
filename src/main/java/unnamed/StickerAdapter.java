/*
 * Grid adapter for the sticker dialog over a list of bitmaps. Count and items read the list live,
 * and each getView wraps one bitmap in a new ImageView of fixed height.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Sticker grid of the sticker dialog: one image per bitmap.
 */
public class StickerAdapter extends BaseAdapter {
    public Activity activity;
    public ArrayList<Bitmap> stickers;

    public StickerAdapter(Activity activity, ArrayList<Bitmap> stickers) {
        this.activity = activity;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = new ImageView(activity);
        image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (72 * activity.getResources().getDisplayMetrics().density)));
        // The bitmap is shown as it is, with no scaling or decoding here, so a null entry leaves
        // an empty cell.
        image.setImageBitmap(stickers.get(position));
        return image;
    }
}
