package com.drabetro.cloud.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.IndicatorEntity;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel categories on the left of the channel picker; the selected one is white with its name
 * in the theme colour.
 */
public class IndicatorTypeAdapter extends BaseAdapter {

    private Context context;
    private List<IndicatorEntity.Indicator> indicators;

    public IndicatorTypeAdapter(Context context, List<IndicatorEntity.Indicator> indicators) {
        this.context = context;
        this.indicators = indicators == null ? new ArrayList<IndicatorEntity.Indicator>() : indicators;
    }

    @Override
    public int getCount() {
        return indicators.size();
    }

    @Override
    public IndicatorEntity.Indicator getItem(int position) {
        return indicators.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_indicator_type_item, parent, false);
        }
        IndicatorEntity.Indicator indicator = indicators.get(position);
        TextView nameView = (TextView) convertView;
        nameView.setText(indicator.getName());
        nameView.setTextColor(indicator.isSelected() ? ActivityUtils.getThemeColor(context) : Color.parseColor("#333333"));
        nameView.setBackgroundColor(indicator.isSelected() ? Color.WHITE : Color.parseColor("#f4f4f4"));
        return convertView;
    }
}
