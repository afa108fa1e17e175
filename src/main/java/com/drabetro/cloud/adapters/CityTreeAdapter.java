/*
 * Feeds an IphoneTreeView a two-level list, with one group per CityGroup and one child per city in
 * that group. The base BaseTreeHeaderAdapter receives the tree view, the group layout and a header
 * height. This class supplies the counts, the items, the group's text through getGroupName and the
 * child rows. The group list changes only through the constructor and setCityGroups, and
 * setCityGroups redraws.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public class CityTreeAdapter extends BaseTreeHeaderAdapter {

    /**
     * Header height, passed to the base class along with the group layout.
     */
    private static final int HEADER_HEIGHT_DP = 30;

    private List<CityEntity.CityGroup> cityGroups;

    public CityTreeAdapter(Context context, List<CityEntity.CityGroup> cityGroups, IphoneTreeView treeView) {
        super(context, treeView, R.layout.adapter_city_tree_group_item, HEADER_HEIGHT_DP);
        // A null list becomes an empty one, so getGroupCount and the lookups never see null.
        this.cityGroups = cityGroups == null ? new ArrayList<CityEntity.CityGroup>() : cityGroups;
    }

    public void setCityGroups(List<CityEntity.CityGroup> cityGroups) {
        this.cityGroups = cityGroups == null ? new ArrayList<CityEntity.CityGroup>() : cityGroups;
        // Redraws the tree so that its rows and counts follow the new groups.
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return cityGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        CityEntity.CityGroup group = cityGroups.get(groupPosition);
        // A null group, or a group with no city list, counts as zero children.
        return group == null || group.getCitys() == null ? 0 : group.getCitys().size();
    }

    @Override
    public CityEntity.CityGroup getGroup(int groupPosition) {
        return cityGroups.get(groupPosition);
    }

    @Override
    public CityEntity.CityGroup.City getChild(int groupPosition, int childPosition) {
        // Has no null checks. It assumes a non-null group and city list, which holds whenever
        // getChildrenCount has reported this child.
        return cityGroups.get(groupPosition).getCitys().get(childPosition);
    }

    @Override
    protected String getGroupName(int groupPosition) {
        CityEntity.CityGroup group = cityGroups.get(groupPosition);
        // A null group shows an empty name instead of failing.
        return group == null ? "" : group.getName();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The child layout's root must be a TextView, because the cast below assumes it.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_tree_item, parent, false);
        }
        ((TextView) convertView).setText(getChild(groupPosition, childPosition).getName());
        return convertView;
    }
}
