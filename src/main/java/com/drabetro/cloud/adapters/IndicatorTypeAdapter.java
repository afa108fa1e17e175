/*
 * Binds each channel category to a single reused text row, choosing text and background colours
 * from the category's selected flag, which this adapter reads but never changes.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * Channel categories on the left of the channel picker; the selected one is white with its name
 * in the theme colour.
 */
public class IndicatorTypeAdapter extends BaseListAdapter<IndicatorEntity.Indicator> {

    public IndicatorTypeAdapter(Context context, List<IndicatorEntity.Indicator> indicators) {
        init(context, indicators);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so only a missing row is inflated; every colour below is set on each
        // call in both branches, or a recycled row would keep the previous category's colours.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_indicator_type_item, parent, false);
        }
        IndicatorEntity.Indicator indicator = list.get(position);
        // The row layout's root must be a TextView, or this cast fails.
        TextView nameView = (TextView) convertView;
        nameView.setText(indicator.getName());
        nameView.setTextColor(indicator.isSelected() ? ActivityUtils.getThemeColor(context) : Color.parseColor("#333333"));
        // Unselected rows sit on light grey, so the white selected row stands out.
        nameView.setBackgroundColor(indicator.isSelected() ? Color.WHITE : Color.parseColor("#f4f4f4"));
        return convertView;
    }
}
