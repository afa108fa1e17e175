package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.EBCategoryEntity;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.listener.MenuEditListener;
import com.drabetro.jnxw.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the subscribed channels on the channel editing screen (DragGridView). The last entry is
 * the screen's "more" cell (menu id -1), shown as "+". The selected channel's name is in the theme
 * colour. In edit mode every channel but the first shows a delete mark, and tapping it
 * unsubscribes the channel (an EBCategoryEntity REMOVE event). A long press in normal mode asks
 * the listener to enter edit mode. While a cell is dragged, the cell at its current slot stays
 * hidden until it is dropped.
 */
public class MenuGridAdapter2 extends BaseAdapter {

    private static final int MORE_MENU_ID = -1;

    private Context context;
    private List<MenuChildEntity> items;
    private MenuChildEntity selectedEntity;
    private MenuEditListener menuEditListener;
    private boolean editMode = false;
    private boolean showDelete = false;
    private boolean dropped = true;
    private boolean orderChanged = false;
    /**
     * Slot of the cell being dragged, kept hidden until the drop; -1 when none.
     */
    private int hiddenPosition = -1;

    public MenuGridAdapter2(Context context, List<MenuChildEntity> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<MenuChildEntity>() : items;
    }

    public void setMenuEditListener(MenuEditListener menuEditListener) {
        this.menuEditListener = menuEditListener;
    }

    public void setSelectedEntity(MenuChildEntity selectedEntity) {
        this.selectedEntity = selectedEntity;
    }

    public MenuChildEntity getSelectedEntity() {
        return selectedEntity;
    }

    /**
     * Current slot of the selected channel; 0 when it is no longer in the grid.
     */
    public int getSelectedPosition() {
        if (selectedEntity != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getMenuid() == selectedEntity.getMenuid()) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Turns edit mode (delete marks) on or off. Entering it starts a new ordering session.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        this.showDelete = editMode;
        if (editMode) {
            orderChanged = false;
        }
        notifyDataSetChanged();
    }

    /**
     * True when cells were moved since edit mode was last entered.
     */
    public boolean isOrderChanged() {
        return orderChanged;
    }

    /**
     * The channels in their current order, without the "more" cell.
     */
    public List<MenuChildEntity> getSortedItems() {
        List<MenuChildEntity> sorted = new ArrayList<MenuChildEntity>();
        for (MenuChildEntity item : items) {
            if (item.getMenuid() != MORE_MENU_ID) {
                sorted.add(item);
            }
        }
        return sorted;
    }

    public List<MenuChildEntity> getItems() {
        return items;
    }

    public void addItem(int index, MenuChildEntity entity) {
        items.add(Math.max(0, Math.min(index, items.size())), entity);
        notifyDataSetChanged();
    }

    /**
     * Removes the channel with the entity's menu id.
     */
    public void removeItem(MenuChildEntity entity) {
        if (entity == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getMenuid() == entity.getMenuid()) {
                items.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A drag started (true). In normal mode this asks the listener to enter edit mode.
     */
    public void setDragging(boolean dragging) {
        if (dragging && !editMode && menuEditListener != null) {
            menuEditListener.onEditStateChanged(true);
        }
    }

    /**
     * True once the dragged cell was dropped: every cell is shown again.
     */
    public void setDropped(boolean dropped) {
        this.dropped = dropped;
        if (dropped) {
            hiddenPosition = -1;
        }
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    /**
     * Moves the channel at from to the slot to, shifting the ones between.
     */
    public void exchange(int from, int to) {
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size() || from == to) {
            return;
        }
        MenuChildEntity moved = items.remove(from);
        items.add(to, moved);
        hiddenPosition = to;
        orderChanged = true;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_menu_grid_item, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.text_item);
        ImageView deleteView = (ImageView) convertView.findViewById(R.id.deleteindicator);
        final MenuChildEntity item = items.get(position);
        // A recycled cell may have been restyled by a drag.
        nameView.setSelected(false);
        nameView.setEnabled(true);
        nameView.setBackgroundColor(0xfff4f4f4);
        boolean isMore = item.getMenuid() == MORE_MENU_ID;
        nameView.setText(isMore ? "+" : item.getName());
        boolean isSelected = !isMore && selectedEntity != null && selectedEntity.getMenuid() == item.getMenuid();
        nameView.setTextColor(isSelected ? ActivityUtils.getThemeColor(context) : 0xff333333);
        if (showDelete && position > 0 && !isMore) {
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new EBCategoryEntity(EBCategoryEntity.REMOVE, position, null, item));
                }
            });
        } else {
            deleteView.setVisibility(View.INVISIBLE);
            deleteView.setOnClickListener(null);
        }
        convertView.setVisibility(!dropped && position == hiddenPosition ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
