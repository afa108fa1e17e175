package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries of a picture story's drop-down menu. Each entry carries the index of its action: 0
 * like, 1 collect, 2 share, 3 comment, 4 save the picture, 5 brightness. Without entries of its
 * own the menu has these six. The collect entry shows whether the story is collected.
 */
public class DetailMenuAdapter extends BaseListAdapter<DetailMenuAdapter.DetailMenuItem> {

    private static final int INDEX_COLLECT = 1;

    private boolean checked;

    public DetailMenuAdapter(Context context, List<DetailMenuItem> items, boolean checked) {
        init(context, items != null ? items : defaultItems());
        this.checked = checked;
    }

    private static List<DetailMenuItem> defaultItems() {
        List<DetailMenuItem> items = new ArrayList<DetailMenuItem>();
        items.add(new DetailMenuItem("\u70b9\u8d5e", 0));
        items.add(new DetailMenuItem("\u6536\u85cf", INDEX_COLLECT));
        items.add(new DetailMenuItem("\u5206\u4eab", 2));
        items.add(new DetailMenuItem("\u8bc4\u8bba", 3));
        items.add(new DetailMenuItem("\u4fdd\u5b58\u56fe\u7247", 4));
        items.add(new DetailMenuItem("\u4eae\u5ea6", 5));
        return items;
    }

    /**
     * Shows the collect entry as collected (true) or not, and redraws.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_detail_menu_item, parent, false);
        }
        DetailMenuItem item = list.get(position);
        TextView nameView = (TextView) convertView;
        nameView.setText(item.getName());
        boolean highlighted = checked && item.getIndex_position() == INDEX_COLLECT;
        nameView.setTextColor(highlighted ? 0xfffa0d0d : 0xffffffff);
        return convertView;
    }

    /**
     * One menu entry: its label and the index of its action.
     */
    public static class DetailMenuItem {
        private final String name;
        private final int index_position;

        public DetailMenuItem(String name, int index_position) {
            this.name = name;
            this.index_position = index_position;
        }

        public String getName() {
            return name;
        }

        public int getIndex_position() {
            return index_position;
        }
    }
}
