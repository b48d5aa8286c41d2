/*
 * RecyclerView adapter for the editor's effect strip. Each holder is a square ImageView, and
 * binding sets both its drawable and a click handler that shows the same drawable on the static
 * MirrorEffect_Activity.filterImageView. The adapter keeps no selection state, so the overlay
 * shows whichever item was tapped last.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Fenrario.group.PhotoMirrorReflection.Activities.MirrorEffect_Activity;

/**
 * One thumbnail per effect drawable; a tap puts that drawable on the editor's overlay,
 * MirrorEffect_Activity.filterImageView.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.ViewHolder> {
    public Activity activity;
    public int[] drawableIds;

    public EffectAdapter(Activity activity, int[] drawableIds) {
        this.activity = activity;
        this.drawableIds = drawableIds;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView thumb = new ImageView(activity);
        // The thumbnail is a 56dp square with about 4dp of padding. At density 1.5 that is 84 px,
        // and the padding is 84 / 14 = 6 px.
        int size = (int) (56 * activity.getResources().getDisplayMetrics().density);
        int padding = size / 14;
        thumb.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        thumb.setPadding(padding, padding, padding, padding);
        // FIT_XY stretches each drawable to fill the square whatever its aspect ratio.
        thumb.setScaleType(ImageView.ScaleType.FIT_XY);
        return new ViewHolder(thumb);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        ((ImageView) holder.itemView).setImageResource(drawableIds[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes to the editor's static overlay view, which must already be set when any
                // item is tapped.
                MirrorEffect_Activity.filterImageView.setImageResource(drawableIds[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return drawableIds.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
