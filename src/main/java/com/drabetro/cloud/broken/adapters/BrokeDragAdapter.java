package com.drabetro.cloud.broken.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cells of the tip-off category grid (BrokeDragGridView), one category name each, which the user
 * can reorder by dragging. BrokeDragGridView calls setDragging(false) when a drag starts and
 * setDragging(true) when the cell is dropped; in between, the slot the dragged cell has moved to
 * stays hidden.
 */
public class BrokeDragAdapter extends BaseAdapter {

    private Context context;
    private List<String> names;
    private boolean settled = true;
    private int hiddenPosition = -1;

    public BrokeDragAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names == null ? new ArrayList<String>() : names;
    }

    /**
     * False while a cell is being dragged, true once it is dropped (every cell shown again).
     */
    public void setDragging(boolean settled) {
        this.settled = settled;
        if (settled) {
            hiddenPosition = -1;
        }
    }

    /**
     * Moves the category at from to the slot to, shifting the ones between.
     */
    public void exchange(int from, int to) {
        if (from < 0 || to < 0 || from >= names.size() || to >= names.size() || from == to) {
            return;
        }
        names.add(to, names.remove(from));
        hiddenPosition = to;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_menu_grid_item, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.text_item);
        nameView.setSelected(false);
        nameView.setEnabled(true);
        nameView.setBackgroundColor(0xfff4f4f4);
        nameView.setText(names.get(position));
        convertView.findViewById(R.id.deleteindicator).setVisibility(View.INVISIBLE);
        convertView.setVisibility(!settled && position == hiddenPosition ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
