/*
 * Builds consult rows for a ListView from a list it shares with the caller. addAll and clear
 * change that same list and redraw it. Rows are reused: the first inflation caches a ViewHolder in
 * the view's tag, and later binds read it back. Every bind sets the visibility of the pin, status
 * tag and picture box, so a reused row keeps no state from its last item.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.broken.entities.NewBrokeItem;
import com.drabetro.jnxw.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of asked questions (NewBrokeItem) in a ListView, in the consult row layout: title,
 * department, time, an optional picture, a pin mark for istop 1 and, when showStatus is set, the
 * reply-status tag.
 */
public class BrokeItemAdapter extends BaseAdapter {

    protected Context context;
    protected List<NewBrokeItem> items;
    protected boolean showStatus;

    public BrokeItemAdapter(Context context, List<NewBrokeItem> items, boolean showStatus) {
        this.context = context;
        // A given list is kept as is, not copied, so addAll and clear also change the caller's
        // list; only null becomes a new empty list.
        this.items = items == null ? new ArrayList<NewBrokeItem>() : items;
        this.showStatus = showStatus;
    }

    /**
     * Appends items and redraws. A null list adds nothing.
     */
    public void addAll(List<NewBrokeItem> list) {
        if (list != null) {
            items.addAll(list);
        }
        // Redraws even when nothing was added.
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * The rows' list itself, in row order.
     */
    public List<NewBrokeItem> getList() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NewBrokeItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets a holder stored in its tag, and a reused row reads it back, which saves
        // the findViewById calls on later binds.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_consult_politics, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewBrokeItem item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.groupName.setText(item.getGroupname());
        holder.time.setText(item.getCreated());
        // Only istop equal to 1 shows the pin; any other value hides it.
        holder.topView.setVisibility(item.getIstop() == 1 ? View.VISIBLE : View.GONE);
        // showStatus is fixed when the adapter is made, so every row either has the tag or lacks
        // it; the icon comes from the item's status.
        if (showStatus) {
            holder.statusTag.setVisibility(View.VISIBLE);
            holder.statusTag.setImageResource(ActivityUtils.getConsultTwoTagIcon(item.getStatus()));
        } else {
            holder.statusTag.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty is true for both null and "", and either one hides the whole picture
        // box.
        if (TextUtils.isEmpty(item.getThumb())) {
            holder.iconLayout.setVisibility(View.GONE);
        } else {
            holder.iconLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(item.getThumb(), holder.icon, ImageOptionsUtils.getListOptions(1));
        }
        return convertView;
    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    private static class ViewHolder {
        View iconLayout;
        ImageView icon;
        TextView title;
        ImageView topView;
        TextView groupName;
        TextView time;
        ImageView statusTag;

        ViewHolder(View view) {
            iconLayout = view.findViewById(R.id.rl_icon);
            icon = (ImageView) view.findViewById(R.id.iv_icon);
            title = (TextView) view.findViewById(R.id.title);
            topView = (ImageView) view.findViewById(R.id.iv_top);
            groupName = (TextView) view.findViewById(R.id.group_name);
            time = (TextView) view.findViewById(R.id.time);
            statusTag = (ImageView) view.findViewById(R.id.item_news_right_tag);
        }
    }
}
