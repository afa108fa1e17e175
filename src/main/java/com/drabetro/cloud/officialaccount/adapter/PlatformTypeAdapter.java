/*
 * Draws each category name in a reused row whose root view is the TextView itself, and colours it
 * by whether its position equals the selected one.
 */
package com.drabetro.cloud.officialaccount.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.officialaccount.entity.PlatformTypeListEntity;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * Account categories on the left of an account list; the selected one is white with a red name.
 */
public class PlatformTypeAdapter extends BaseListAdapter<PlatformTypeListEntity.PlatformTypeEntity> {

    /**
     * Starts at the first category; a position outside the list leaves no row highlighted.
     */
    private int selectedPosition = 0;

    public PlatformTypeAdapter(Context context, List<PlatformTypeListEntity.PlatformTypeEntity> types) {
        init(context, types);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_platform_type_item, parent, false);
        }
        // The row layout's root must be a TextView, or this cast fails.
        TextView nameView = (TextView) convertView;
        nameView.setText(list.get(position).getName());
        boolean selected = position == selectedPosition;
        nameView.setTextColor(selected ? 0xffe62e2e : 0xff333333);
        // Each branch sets both the text colour and the background, so a recycled row never keeps
        // an earlier highlight.
        nameView.setBackgroundColor(selected ? Color.WHITE : 0xfff4f4f4);
        return convertView;
    }
}
