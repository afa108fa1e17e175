/*
 * Shows each string of the list as one grid cell and passes a tap on a cell, with the cell's
 * position, to an optional listener. getItemView reuses a recycled view when given one, so each
 * call rebinds both the cell's text and its tap listener.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.jnxw.R;

/**
 * Grid of a special topic's section tags; tapping one reports its position.
 */
public class CategoryGridAdapter extends BaseListAdapter<String> {

    /**
     * Stays null until setOnCategoryClickListener is called.
     */
    private OnCategoryClickListener onCategoryClickListener;

    public CategoryGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Told the position of a tapped tag.
     */
    public interface OnCategoryClickListener {
        void onCategoryClick(int position);
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.onCategoryClickListener = listener;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        // The item layout's root must be a TextView, because the cast below assumes it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_category_grid_item, parent, false);
        }
        ((TextView) convertView).setText(list.get(position));
        // A new listener is set on each bind. Without it, a recycled view would keep the position
        // it was first bound with.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are ignored.
                if (onCategoryClickListener != null) {
                    onCategoryClickListener.onCategoryClick(position);
                }
            }
        });
        return convertView;
    }
}
