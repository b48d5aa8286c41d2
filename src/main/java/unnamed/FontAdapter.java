/*
 * Grid adapter for the text dialog's fonts. Each list entry is a file name under assets profont/,
 * and each cell shows that name without ".ttf" in the typeface loaded from the file. A new
 * TextView and Typeface are created on every getView.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Font grid of the text dialog: each font file in assets profont/ shown by name in its own
 * typeface.
 */
public class FontAdapter extends BaseAdapter {
    public Activity activity;
    public List<String> fontNames;

    public FontAdapter(Activity activity, List<String> fontNames) {
        this.activity = activity;
        this.fontNames = fontNames;
    }

    @Override
    public int getCount() {
        return fontNames.size();
    }

    @Override
    public Object getItem(int position) {
        return fontNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView sample = new TextView(activity);
        sample.setGravity(Gravity.CENTER);
        // The padding of 24 is in raw pixels, not dp, so the cells look shorter on denser screens.
        sample.setPadding(0, 24, 0, 24);
        sample.setTextColor(Color.BLACK);
        // Only the first ".ttf" occurrence matters in practice: "a.ttf" becomes "a", and a name
        // with no ".ttf" stays unchanged.
        sample.setText(fontNames.get(position).replace(".ttf", ""));
        // createFromAsset throws a RuntimeException when the asset is missing or is not a font, so
        // every name in fontNames must be a real file in profont/.
        sample.setTypeface(Typeface.createFromAsset(activity.getAssets(), "profont/" + fontNames.get(position)));
        return sample;
    }
}
