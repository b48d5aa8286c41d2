/*
 * Adapter that shows one drawable resource per position for the editor's mirror and frame rows.
 * HorizontalListView calls getView once per position and relies on getItemId returning the
 * position.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * One thumbnail per drawable id, for the editor's mirror and frame rows.
 */
public class ThumbAdapter extends BaseAdapter {
    public Activity activity;
    public int[] drawableIds;

    public ThumbAdapter(Activity activity, int[] drawableIds) {
        this.activity = activity;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    @Override
    public Object getItem(int position) {
        return drawableIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView thumb = new ImageView(activity);
        // The padding is 4dp on every side. At density 1.5 that is 6 px.
        int padding = (int) (4 * activity.getResources().getDisplayMetrics().density);
        thumb.setPadding(padding, padding, padding, padding);
        // adjustViewBounds lets the view resize to the drawable's aspect ratio inside the row's
        // height.
        thumb.setAdjustViewBounds(true);
        thumb.setImageResource(drawableIds[position]);
        return thumb;
    }
}
