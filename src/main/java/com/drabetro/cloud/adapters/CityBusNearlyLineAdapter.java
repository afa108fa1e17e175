/*
 * RecyclerView adapter listing bus lines near the user, one row per CityBusNearlyLineEntity, with
 * the line number, current station, a formatted distance, and the line's start and end stations.
 * The dist string is read as metres and bucketed into a label by size. Row clicks go to an
 * optional listener by adapter position.
 */
package com.drabetro.cloud.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drabetro.cloud.entities.CityBusNearlyLineEntity;
import com.drabetro.jnxw.R;

import java.text.DecimalFormat;
import java.util.List;

public class CityBusNearlyLineAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<CityBusNearlyLineEntity> stations;
    private OnItemClickListener listener;
    /**
     * Gives kilometres one decimal place, rounding half-even. Only values of 1.0 and up reach it,
     * so the missing leading zero for values under 1 never shows.
     */
    private DecimalFormat distanceFormat = new DecimalFormat("#.0");

    public CityBusNearlyLineAdapter(Activity activity, List<CityBusNearlyLineEntity> stations) {
        this.activity = activity;
        this.stations = stations;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_city_bus_nearly_line, parent, false);
        return new CityBusNearlyLineViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityBusNearlyLineViewHolder viewHolder = (CityBusNearlyLineViewHolder) holder;
        CityBusNearlyLineEntity entity = stations.get(position);

        viewHolder.tvBusLineName.setText(entity.line_code + "路");
        String distance = null;
        // dist is parsed again in each branch; a null or non-numeric dist throws here. Anything
        // under 1 m reads "<1m".
        if (Double.valueOf(entity.dist) < 1) {
            distance = "附近：<1m";
        } else if (Double.valueOf(entity.dist) < 1000) {
            // Shows the raw dist text rather than the parsed number, so "350.5" stays "350.5m".
            distance = "附近：" + entity.dist + "m";
        } else if (Double.valueOf(entity.dist) < 20000) {
            // dist "2345" gives 2.345, formatted "2.3km". dist "19999" gives 19.999, which rounds
            // to "20.0km". Kilometre labels lack the prefix used for metre labels.
            double dis = Double.valueOf(entity.dist) / 1000.0;
            distance = distanceFormat.format(dis) + "km";
        } else {
            // Every distance of 20,000 m or more shares one label.
            distance = ">20km";
        }
        viewHolder.tvBusStationDistance.setText(distance);
        viewHolder.tvBusStationName.setText("当前站: " + entity.station_name);
        viewHolder.tvBusStationLineStart.setText("起始站—" + entity.start_station);
        viewHolder.tvBusStationLineEnd.setText("终点站—" + entity.end_station);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return stations == null ? 0 : stations.size();
    }

    class CityBusNearlyLineViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_bus_line_name)
        TextView tvBusLineName;
        @BindView(R.id.tv_bus_station_name)
        TextView tvBusStationName;
        @BindView(R.id.tv_bus_station_distance)
        TextView tvBusStationDistance;
        @BindView(R.id.tv_bus_station_line_start)
        TextView tvBusStationLineStart;
        @BindView(R.id.tv_bus_station_line_end)
        TextView tvBusStationLineEnd;

        CityBusNearlyLineViewHolder(View view) {
            super (view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time and can be NO_POSITION (-1) while the row
                    // is being removed.
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
