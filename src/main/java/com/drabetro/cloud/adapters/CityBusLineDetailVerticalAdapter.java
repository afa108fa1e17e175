/*
 * RecyclerView adapter for the vertical bus-line view. Each BusLineInfoEntity becomes a station
 * row with track segments, a start, end, current or middle marker, and up to two bus badges
 * showing a bus id. setData replaces the stations and the current index together and redraws every
 * row. A tap on a bus badge goes to an optional OnStationClickListener with the row position, a
 * select type (1 for the bus at the stop, 2 for the one after it) and that badge's icon view.
 */
package com.drabetro.cloud.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabetro.cloud.entities.BusLineInfoEntity;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * 文件描述: 公交线路详情站点
 */

public class CityBusLineDetailVerticalAdapter extends RecyclerView.Adapter {
    /**
     * Stays 0 until setData sets it. Row 0 always gets the start icon, so an index of 0 only turns
     * that row's name red.
     */
    private int currentPosition = 0;
    private Activity activity;
    private List<BusLineInfoEntity> stations;
    private OnStationClickListener listener;
    /**
     * Holds the position of the most recently bound row.
     */
    private int lastPosition;

    public CityBusLineDetailVerticalAdapter(Activity activity, List<BusLineInfoEntity> stations) {
        this.activity = activity;
        this.stations = stations;
    }

    /**
     * Takes the list and the index together so the highlight always refers to the list being
     * drawn, then redraws every row.
     */
    public void setData(List<BusLineInfoEntity> stations, int currentPos) {
        this.stations = stations;
        this.currentPosition = currentPos;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_city_bus_line_detail_vertical, parent, false);
        return new CityBusLineDetailVerticalViewHolder(item);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        lastPosition = position;
        final CityBusLineDetailVerticalViewHolder viewHolder = (CityBusLineDetailVerticalViewHolder) holder;
        BusLineInfoEntity entity = stations.get(position);

        viewHolder.viewBefore.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        viewHolder.viewAfter.setVisibility(position == (stations.size() - 1) ? View.INVISIBLE : View.VISIBLE);
        // The marker is chosen by priority. The first row always gets the start icon and the last
        // row the end icon, even when currentPosition points at them, so only middle rows can show
        // the current icon. A one-station list takes the start branch.
        if (position == 0) {
            viewHolder.viewCurrent.setPadding(0, 0, 0, 0);
            viewHolder.viewCurrent.setImageResource(R.drawable.icon_bus_station_start);
        } else if (position == (stations.size() - 1)) {
            viewHolder.viewCurrent.setPadding(0, 0, 0, 0);
            viewHolder.viewCurrent.setImageResource(R.drawable.icon_bus_station_end);
        } else {
            if (currentPosition == position) {
                viewHolder.viewCurrent.setPadding(0, 0, 0, 0);
            } else {
                // Sets an 8-pixel padding on each side around the middle-station image; the
                // current icon and the two end icons use no padding.
                viewHolder.viewCurrent.setPadding(8, 8, 8, 8);
            }
            viewHolder.viewCurrent.setImageResource(currentPosition == position ? R.drawable.icon_bus_station_current : R.drawable.icon_bus_station_center);
        }
        // A missing bus record sets empty text, so a recycled row does not keep the previous bus
        // id.
        if (entity.busInfoCurrent != null) {
            viewHolder.tvBusNameCurrent.setText(entity.busInfoCurrent.bus_id);
        } else {
            viewHolder.tvBusNameCurrent.setText("");
        }
        // busPosition 0 shows only the at-stop badge, 1 only the after badge, and 2 both; other
        // values hide both while keeping their space.
        viewHolder.llBusCurrent.setVisibility(entity.busPosition == 0 || entity.busPosition == 2 ? View.VISIBLE : View.INVISIBLE);
        if (entity.busInfoRight != null) {
            viewHolder.tvBusNameAfter.setText(entity.busInfoRight.bus_id);
        } else {
            viewHolder.tvBusNameAfter.setText("");
        }
        viewHolder.llBusAfter.setVisibility(entity.busPosition == 1 || entity.busPosition == 2 ? View.VISIBLE : View.INVISIBLE);

        // The badge picked by isBusNearlyPosition (0 or 1) gets the nearest-bus icon; with any
        // other value both badges use the ordinary icon.
        viewHolder.ivBusCurrent.setImageResource(entity.isBusNearlyPosition == 0 ? R.drawable.icon_bus_nearly : R.drawable.icon_bus_other);
        viewHolder.ivBusAfter.setImageResource(entity.isBusNearlyPosition == 1 ? R.drawable.icon_bus_nearly : R.drawable.icon_bus_other);
        viewHolder.tvBusStationName.setText(entity.name);
        viewHolder.tvBusStationName.setTextColor(activity.getResources().getColor(currentPosition == position ? R.color.color_ff0200 : R.color.color_333333));
        // Captures this bind's position and holder. Select type 1 stands for the at-stop bus and
        // passes its icon view.
        viewHolder.llBusCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemChildClick(position, 1, viewHolder.ivBusCurrent);
                }
            }
        });
        // Select type 2 stands for the after bus and passes that badge's icon view.
        viewHolder.llBusAfter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemChildClick(position, 2, viewHolder.ivBusAfter);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null station list counts as empty.
        return stations == null ? 0 : stations.size();
    }

    class CityBusLineDetailVerticalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_bus_current)
        ImageView ivBusCurrent;
        @BindView(R.id.iv_bus_after)
        ImageView ivBusAfter;
        @BindView(R.id.view_before)
        View viewBefore;
        @BindView(R.id.view_current)
        ImageView viewCurrent;
        @BindView(R.id.view_after)
        View viewAfter;
        @BindView(R.id.tv_bus_station_name)
        TextView tvBusStationName;
        @BindView(R.id.ll_bus_after)
        LinearLayout llBusAfter;
        @BindView(R.id.tv_bus_name_after)
        TextView tvBusNameAfter;
        @BindView(R.id.ll_bus_current)
        LinearLayout llBusCurrent;
        @BindView(R.id.tv_bus_name_current)
        TextView tvBusNameCurrent;

        /**
         * The row itself gets no click listener; only the two bus containers are clickable, and
         * onBindViewHolder wires them.
         */
        CityBusLineDetailVerticalViewHolder(View view) {
            super (view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * selectType is 1 for the at-stop badge and 2 for the after badge, and v is that badge's
     * ImageView.
     */
    public interface OnStationClickListener {
        void onItemChildClick(int position, int selectType, View v);
    }

    public void setOnStationClickListener(OnStationClickListener listener) {
        this.listener = listener;
    }
}
