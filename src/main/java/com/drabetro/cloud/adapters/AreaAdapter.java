/*
 * Draws each area as a single text row, using the two colour pairs from the class comment to mark
 * whether it is checked. Rows are reused, so each bind sets both the text colour and the
 * background.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.entities.WZDataEnrity;
import com.drabetro.jnxw.R;

/**
 * Areas of the department picker; the checked area is shown in red on white.
 */
public class AreaAdapter extends BaseListAdapter<WZDataEnrity> {

    /**
     * The base constructor leaves context null, and getItemView inflates with it, so it is set
     * here.
     */
    public AreaAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_area_item, parent, false);
        }
        WZDataEnrity area = list.get(position);
        // The cast holds only while the row layout's root is itself a TextView.
        TextView nameView = (TextView) convertView;
        nameView.setText(area.getName());
        nameView.setTextColor(area.isCheck() ? Color.parseColor("#e62e2e") : Color.parseColor("#333333"));
        nameView.setBackgroundColor(area.isCheck() ? Color.WHITE : Color.parseColor("#f4f4f4"));
        return convertView;
    }
}
