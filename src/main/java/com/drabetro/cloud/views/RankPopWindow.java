package com.drabetro.cloud.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;

import java.util.List;

/**
 * Pop window of the ranking chooser: one centred line of text per entry.
 */
public class RankPopWindow<T> extends CmsSpinnerPopWindow<T> {

    public RankPopWindow(Context context, List<T> items) {
        super(context, items);
    }

    @Override
    protected ListAdapter createAdapter() {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return items == null ? 0 : items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                text.setText(String.valueOf(items.get(position)));
                text.setGravity(Gravity.CENTER);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                text.setTextColor(0xFF333333);
                int padding = ActivityUtils.getDimensionPixelSize(context, 10);
                text.setPadding(padding * 2, padding, padding * 2, padding);
                return text;
            }
        };
    }
}
