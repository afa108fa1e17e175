package com.drabetro.cloud.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.drabetro.cloud.views.IphoneTreeView;

/**
 * Base of the grouped adapters for an IphoneTreeView: a group row is a TextView of the given
 * layout that shows the group's name, which the tree's pinned header repeats. Subclasses give
 * the groups' names and their children.
 */
public abstract class BaseTreeHeaderAdapter extends BaseExpandableListAdapter implements IphoneTreeView.IphoneTreeHeaderAdapter {

    protected Context context;
    protected IphoneTreeView treeView;
    private final int groupLayoutId;
    private final int headerHeightDp;

    protected BaseTreeHeaderAdapter(Context context, IphoneTreeView treeView, int groupLayoutId, int headerHeightDp) {
        this.context = context;
        this.treeView = treeView;
        this.groupLayoutId = groupLayoutId;
        this.headerHeightDp = headerHeightDp;
    }

    /**
     * The text of the group's row and of its pinned header.
     */
    protected abstract String getGroupName(int groupPosition);

    /**
     * Makes the view the tree pins over the list: a group row with its height in its layout
     * params.
     */
    public TextView createHeaderView(Context context) {
        TextView header = (TextView) LayoutInflater.from(context).inflate(groupLayoutId, null);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, headerHeightDp,
                context.getResources().getDisplayMetrics());
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        return header;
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

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(groupLayoutId, parent, false);
        }
        ((TextView) convertView).setText(getGroupName(groupPosition));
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

    /**
     * Nothing is kept: the tree reads whether a group is expanded from the list itself.
     */
    @Override
    public void onHeadViewClick(int groupPosition, int status) {
    }
}
