/*
 * Scrolling row that builds every adapter view at once inside a single LinearLayout, with no view
 * recycling. Each item gets its own click handler. The handler reads the listener field at click
 * time and forwards the item's position and adapter id.
 */
package com.Fenrario.group.PhotoMirrorReflection.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontal scrolling row of the adapter's views. A tap on one calls the item click listener
 * with its position.
 */
public class HorizontalListView extends HorizontalScrollView {
    public LinearLayout row;
    public AdapterView.OnItemClickListener onItemClickListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A HorizontalScrollView holds only one direct child, so all items go into this row.
        row = new LinearLayout(context);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Clears earlier items, then calls getView once per position with a null convertView. A second
     * call replaces the whole row.
     */
    public void setAdapter(final ListAdapter adapter) {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A final copy is kept for each item so that its handler reports its own position.
            final int position = i;
            View item = adapter.getView(position, null, row);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setOnItemClickListener works whether
                    // it is called before or after setAdapter.
                    if (onItemClickListener != null) {
                        // The AdapterView argument is always null here, so listeners must rely
                        // only on position and id.
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
