/*
 * Binds tip-off rows. A row layout is inflated only when no recycled view comes in, and its top
 * view, three center views and bottom view are cached in a ViewHolder stored as the view's tag.
 * Every bind hands the same BrokeItem to all of them, and the bottom view also gets the current
 * settings. context and list come from BaseListAdapter through init, and setSettingItem refreshes
 * every row so a change of settings shows at once.
 */
package com.drabetro.cloud.broken.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.broken.views.BrokeItemBottomView;
import com.drabetro.cloud.broken.views.BrokeItemCenterView;
import com.drabetro.cloud.broken.views.BrokeItemTopView;
import com.drabetro.jnxw.R;

import java.util.List;

/**
 * Rows of tip-offs: the title, up to three pictures and the info line (pinned tag, status,
 * time, read count as the settings allow, author and category). The list given at construction
 * is kept.
 */
public class BrokeListAdapter extends BaseListAdapter<BrokeItem> {

    /**
     * Null until setSettingItem runs; rows bound before that pass null to the bottom view.
     */
    private NewsBrokeSettingItem settingItem;

    public BrokeListAdapter(Context context, List<BrokeItem> items) {
        init(context, items);
    }

    /**
     * The module's settings, which decide whether read counts show.
     */
    public void setSettingItem(NewsBrokeSettingItem settingItem) {
        this.settingItem = settingItem;
        notifyDataSetChanged();
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_broke_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder, so the view lookups are not repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        BrokeItem item = list.get(position);
        holder.topView.bindItem(item);
        // Each of the three center views gets the whole item, not a single picture.
        for (BrokeItemCenterView centerView : holder.centerViews) {
            centerView.setItem(item);
        }
        holder.bottomView.setItem(item, settingItem, false);
        return convertView;
    }

    private static class ViewHolder {
        BrokeItemTopView topView;
        BrokeItemCenterView[] centerViews;
        BrokeItemBottomView bottomView;

        ViewHolder(View row) {
            topView = (BrokeItemTopView) row.findViewById(R.id.broke_item_top);
            // Array order follows center1 to center3.
            centerViews = new BrokeItemCenterView[]{
                    (BrokeItemCenterView) row.findViewById(R.id.broke_item_center1),
                    (BrokeItemCenterView) row.findViewById(R.id.broke_item_center2),
                    (BrokeItemCenterView) row.findViewById(R.id.broke_item_center3)};
            bottomView = (BrokeItemBottomView) row.findViewById(R.id.broke_item_bottom);
        }
    }
}
