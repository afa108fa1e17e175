package com.drabetro.cloud.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.TvBroadcastDateEntity;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * Date strip of a TV channel's programme: weekday and date of each day, the selected day in the
 * theme colour. Style 1 is dark text on white, style 2 light text on black. A tap is reported
 * through onDateClick.
 */
public class DateAdapter extends BaseItemAdapter<TvBroadcastDateEntity> {

    private final int style;

    public DateAdapter(Context context, List<TvBroadcastDateEntity> dates) {
        this(context, dates, 1);
    }

    public DateAdapter(Context context, List<TvBroadcastDateEntity> dates, int style) {
        super(context, dates);
        this.style = style;
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(context).inflate(R.layout.adapter_date_item, parent, false);
    }

    @Override
    protected void bindItemView(View itemView, TvBroadcastDateEntity item, int position) {
        TextView weekView = (TextView) itemView.findViewById(R.id.adapter_date_week);
        TextView dayView = (TextView) itemView.findViewById(R.id.adapter_date_day);
        weekView.setText(item.getWeek());
        dayView.setText(item.getDay());
        int normal = style == 1 ? Color.parseColor("#333333") : Color.parseColor("#cccccc");
        int color = item.isSelected() ? ActivityUtils.getThemeColor(context) : normal;
        weekView.setTextColor(color);
        dayView.setTextColor(color);
        itemView.setBackgroundColor(style == 1 ? Color.WHITE : Color.BLACK);
    }
}
