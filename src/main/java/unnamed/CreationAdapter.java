/*
 * Grid adapter for the creations list. It reads MyCreation_Activity.creationFiles directly, so its
 * count and items follow whatever that static array holds when the grid asks. Every getView builds
 * a new ImageView and decodes the file at reduced size.
 */
package unnamed;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.Fenrario.group.PhotoMirrorReflection.Activities.MyCreation_Activity;

/**
 * A thumbnail per saved creation, over MyCreation_Activity.creationFiles.
 */
public class CreationAdapter extends BaseAdapter {
    public Activity activity;

    public CreationAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Counts the array that is current at the time, with no copy. Reassigning creationFiles
        // changes what the grid sees on its next layout.
        return MyCreation_Activity.creationFiles.length;
    }

    @Override
    public Object getItem(int position) {
        return MyCreation_Activity.creationFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView thumb = new ImageView(activity);
        thumb.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                (int) (120 * activity.getResources().getDisplayMetrics().density)));
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 decodes at a quarter of the width and height, so 1/16 of the pixels. For
        // example, a 2000 × 1600 JPEG comes out as 500 × 400.
        options.inSampleSize = 4;
        // decodeFile returns null for a file it cannot read, which leaves the thumbnail empty.
        thumb.setImageBitmap(BitmapFactory.decodeFile(MyCreation_Activity.creationFiles[position].toString(), options));
        return thumb;
    }
}
