package com.drabetro.cloud.adapters;

import android.content.Context;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.drabetro.cloud.entities.CityEntity;
import com.drabetro.cloud.views.IphoneTreeView;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Cities grouped by initial letter for an IphoneTreeView: a group row shows the letter, which the
 * tree's pinned header repeats; a child row shows a city name.
 */
public class CityTreeAdapter extends BaseExpandableListAdapter implements IphoneTreeView.IphoneTreeHeaderAdapter {

    private static final int HEADER_HEIGHT_DP = 30;

    private Context context;
    private List<CityEntity.CityGroup> cityGroups;
    private IphoneTreeView treeView;
    /**
     * Click status of each group's header, by group position.
     */
    private final SparseIntArray groupStatus = new SparseIntArray();

    public CityTreeAdapter(Context context, List<CityEntity.CityGroup> cityGroups, IphoneTreeView treeView) {
        this.context = context;
        this.cityGroups = cityGroups == null ? new ArrayList<CityEntity.CityGroup>() : cityGroups;
        this.treeView = treeView;
    }

    public void setCityGroups(List<CityEntity.CityGroup> cityGroups) {
        this.cityGroups = cityGroups == null ? new ArrayList<CityEntity.CityGroup>() : cityGroups;
        notifyDataSetChanged();
    }

    /**
     * Makes the view the tree pins over the list: a letter row with its height in its layout
     * params.
     */
    public TextView createHeaderView(Context context) {
        TextView header = (TextView) LayoutInflater.from(context).inflate(R.layout.adapter_city_tree_group_item, null);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADER_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        return header;
    }

    @Override
    public int getGroupCount() {
        return cityGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CityEntity.CityGroup group = cityGroups.get(groupPosition);
        return group == null || group.getCitys() == null ? 0 : group.getCitys().size();
    }

    @Override
    public CityEntity.CityGroup getGroup(int groupPosition) {
        return cityGroups.get(groupPosition);
    }

    @Override
    public CityEntity.CityGroup.City getChild(int groupPosition, int childPosition) {
        return cityGroups.get(groupPosition).getCitys().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    private String getGroupName(int groupPosition) {
        CityEntity.CityGroup group = cityGroups.get(groupPosition);
        return group == null ? "" : group.getName();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_tree_group_item, parent, false);
        }
        ((TextView) convertView).setText(getGroupName(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_tree_item, parent, false);
        }
        ((TextView) convertView).setText(getChild(groupPosition, childPosition).getName());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public int getTreeHeaderState(int groupPosition, int childPosition) {
        if (groupPosition < 0 || groupPosition >= getGroupCount()) {
            return PINNED_HEADER_GONE;
        }
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return PINNED_HEADER_PUSHED_UP;
        }
        if (childPosition == -1 && !treeView.isGroupExpanded(groupPosition)) {
            return PINNED_HEADER_GONE;
        }
        return PINNED_HEADER_VISIBLE;
    }

    @Override
    public void configureTreeHeader(View header, int groupPosition, int childPosition, int alpha) {
        ((TextView) header).setText(getGroupName(groupPosition));
    }

    @Override
    public void onHeadViewClick(int groupPosition, int status) {
        groupStatus.put(groupPosition, status);
    }

    @Override
    public int getHeadViewClickStatus(int groupPosition) {
        return groupStatus.get(groupPosition, 0);
    }
}
