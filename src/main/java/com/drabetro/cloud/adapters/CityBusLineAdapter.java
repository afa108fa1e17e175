/*
 * RecyclerView adapter that lists bus lines, one row per CityBusLineEntity, showing the line code,
 * a direction label built from the end station, and the line category. setLines swaps the whole
 * list and redraws every row. Row clicks go by adapter position to an optional listener set
 * through setOnItemClickListener.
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

import com.drabetro.cloud.entities.CityBusLineEntity;
import com.drabetro.jnxw.R;

import java.util.List;

public class CityBusLineAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<CityBusLineEntity> lines;
    private OnItemClickListener listener;
    private boolean enabled;

    public CityBusLineAdapter(Activity activity, List<CityBusLineEntity> lines, boolean enabled) {
        this.activity = activity;
        this.lines = lines;
        this.enabled = enabled;
    }

    /**
     * Keeps the caller's list reference, so the caller's own list is the one this adapter reads.
     */
    public void setLines(List<CityBusLineEntity> lines) {
        this.lines = lines;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated root is cast to LinearLayout, so the row layout's root must be a
        // LinearLayout or this throws ClassCastException. Passing false leaves attaching the row
        // to the RecyclerView.
        LinearLayout item = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.item_city_bus_line, parent, false);
        return new BusLineViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BusLineViewHolder viewHolder = (BusLineViewHolder) holder;
        CityBusLineEntity entity = lines.get(position);
        viewHolder.tvBusLineName.setText(entity.line_code);
        // Wraps the end station in a direction phrase: an end_station of "X" gives "往X方向".
        viewHolder.tvBusLineEnd.setText("往" + entity.end_station + "方向");
        viewHolder.tvBusLineType.setText(entity.line_category);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data is set.
        return lines == null ? 0 : lines.size();
    }

    class BusLineViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_bus_line_name)
        TextView tvBusLineName;
        @BindView(R.id.tv_bus_line_end)
        TextView tvBusLineEnd;
        @BindView(R.id.tv_bus_line_type)
        TextView tvBusLineType;

        BusLineViewHolder(View itemView) {
            super (itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so it reports the row's current
                    // place. It can be RecyclerView.NO_POSITION (-1) while the row is being
                    // removed.
                    if (listener != null) {
                        listener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
