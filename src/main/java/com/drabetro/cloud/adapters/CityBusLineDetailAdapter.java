/*
 * RecyclerView adapter that draws a bus line as a chain of stations, each row a track segment
 * before and after a dot, plus the station name. Rows up to currentIndex are painted red and later
 * ones grey. busPosition and isBusNearlyPosition on each BusLineInfoEntity decide which bus icons
 * show and which one is marked as nearest. Stations and the current index come only from the
 * constructor, and row clicks go to an optional listener by adapter position.
 */
package com.drabetro.cloud.adapters;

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

public class CityBusLineDetailAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<BusLineInfoEntity> stations;
    /**
     * Index of the highlighted station. Rows at or before it get a red track, and the row equal to
     * it gets the current-position icon and a red name.
     */
    private int currentIndex;
    private OnItemClickListener listener;

    /**
     * Leaves activity and stations null, so getItemCount returns 0 until data exists.
     */
    public CityBusLineDetailAdapter() {
    }

    public CityBusLineDetailAdapter(Activity activity, List<BusLineInfoEntity> stations, int currentIndex) {
        this.activity = activity;
        this.stations = stations;
        this.currentIndex = currentIndex;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_city_bus_line_detail, parent, false);
        return new CityBusLineDetailViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityBusLineDetailViewHolder viewHolder = (CityBusLineDetailViewHolder) holder;
        BusLineInfoEntity entity = stations.get(position);

        // The first row hides its leading segment and the last row hides its trailing one, so the
        // track starts and ends at a station dot.
        viewHolder.viewBefore.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        viewHolder.viewAfter.setVisibility(position == stations.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        // With currentIndex 2, row 2 gets a red leading segment (2 >= 2) and a grey trailing one
        // (2 > 2 is false). Row 1 is red on both sides and row 3 is grey on both, so the red track
        // ends exactly at the current station.
        viewHolder.viewBefore.setBackgroundResource(currentIndex >= position ? R.color.color_ff0200 : R.color.color_e5e5e5);
        viewHolder.viewAfter.setBackgroundResource(currentIndex > position ? R.color.color_ff0200 : R.color.color_e5e5e5);
        // The dot is the current-position icon when the row equals currentIndex, a red dot for
        // rows before it, and a grey dot for rows after it.
        viewHolder.viewCurrent.setBackgroundResource(currentIndex == position ? R.drawable.icon_current_position : (currentIndex > position ? R.drawable.dot_ff0200 : R.drawable.dot_e5e5e5));
        // busPosition 0 shows only the at-stop icon, 1 only the after icon, and 2 both; any other
        // value shows neither. INVISIBLE keeps the icon's space, so rows stay aligned.
        viewHolder.ivBusCurrent.setVisibility(entity.busPosition == 0 || entity.busPosition == 2 ? View.VISIBLE : View.INVISIBLE);
        viewHolder.ivBusAfter.setVisibility(entity.busPosition == 1 || entity.busPosition == 2 ? View.VISIBLE : View.INVISIBLE);
        // isBusNearlyPosition 0 highlights only the bus at the stop, 1 only the bus after it, and
        // a negative value highlights neither.
        viewHolder.ivBusCurrent.setImageResource(entity.isBusNearlyPosition == 0 ? R.drawable.icon_bus_nearly : R.drawable.icon_bus_other);
        viewHolder.ivBusAfter.setImageResource(entity.isBusNearlyPosition == 1 ? R.drawable.icon_bus_nearly : R.drawable.icon_bus_other);
        viewHolder.tvBusStationName.setText(entity.name);
        // Only the current station's name is red; every other row uses the dark text colour.
        viewHolder.tvBusStationName.setTextColor(activity.getResources().getColor(currentIndex == position ? R.color.color_ff0200 : R.color.color_333333));
    }

    @Override
    public int getItemCount() {
        // A null station list counts as empty.
        return stations == null ? 0 : stations.size();
    }

    class CityBusLineDetailViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_bus_current)
        ImageView ivBusCurrent;
        @BindView(R.id.iv_bus_after)
        ImageView ivBusAfter;
        @BindView(R.id.view_before)
        View viewBefore;
        @BindView(R.id.view_current)
        View viewCurrent;
        @BindView(R.id.view_after)
        View viewAfter;
        @BindView(R.id.tv_bus_station_name)
        TextView tvBusStationName;

        CityBusLineDetailViewHolder(View view) {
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


}
