package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drabetro.cloud.entities.EBCategoryEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.listener.MenuEditListener;
import com.drabetro.jnxw.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of channels, each with a button. On the recommendation list every channel is
 * unsubscribed and its "+" subscribes it; on a category's list the button shows "+" for an
 * unsubscribed channel (isuse -1) and a tick for a subscribed one (isuse 0), and toggles it. A
 * toggle posts an EBCategoryEntity ADD or REMOVE event, which the channel screens act on.
 */
public class MenuChildAdapter extends BaseAdapter {

    private Context context;
    private List<MenuChildEntity> items;
    private boolean recommendList;
    private MenuEditListener menuEditListener;

    public MenuChildAdapter(Context context, List<MenuChildEntity> items) {
        this(context, items, false);
    }

    public MenuChildAdapter(Context context, List<MenuChildEntity> items, boolean recommendList) {
        this.context = context;
        this.items = items == null ? new ArrayList<MenuChildEntity>() : items;
        this.recommendList = recommendList;
    }

    /**
     * The channel screen's listener. This list has no editing state of its own, so it reports
     * nothing to it.
     */
    public void setMenuEditListener(MenuEditListener menuEditListener) {
        this.menuEditListener = menuEditListener;
    }

    /**
     * Replaces the channels with list, kept as given.
     */
    public void setItems(List<MenuChildEntity> list) {
        items = list == null ? new ArrayList<MenuChildEntity>() : list;
        notifyDataSetChanged();
    }

    /**
     * Appends a channel unless one with its menu id is listed already.
     */
    public void addItem(MenuChildEntity entity) {
        if (entity == null || indexOf(entity) >= 0) {
            return;
        }
        items.add(entity);
        notifyDataSetChanged();
    }

    /**
     * Removes the channel with the entity's menu id.
     */
    public void removeItem(MenuChildEntity entity) {
        if (entity == null) {
            return;
        }
        int index = indexOf(entity);
        if (index >= 0) {
            items.remove(index);
            notifyDataSetChanged();
        }
    }

    private int indexOf(MenuChildEntity entity) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMenuid() == entity.getMenuid()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public MenuChildEntity getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_menu_child_item, parent, false);
        }
        final MenuChildEntity item = items.get(position);
        ((TextView) convertView.findViewById(R.id.adapter_menu_child_name)).setText(item.getName());
        TextView actionView = (TextView) convertView.findViewById(R.id.adapter_menu_child_action);
        final boolean subscribed = !recommendList && item.getIsuse() == 0;
        actionView.setText(subscribed ? "\u2713" : "+");
        actionView.setTextColor(subscribed ? 0xff999999 : 0xffe62e2e);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subscribed) {
                    item.setIsuse(-1);
                    EventBus.getDefault().post(new EBCategoryEntity(EBCategoryEntity.REMOVE, position, null, item));
                } else {
                    item.setIsuse(0);
                    EventBus.getDefault().post(new EBCategoryEntity(EBCategoryEntity.ADD, position, null, item));
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
