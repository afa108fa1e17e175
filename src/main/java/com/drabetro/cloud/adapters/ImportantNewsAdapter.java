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

import com.drabetro.cloud.base.NewsItemUtils;
import com.drabetro.cloud.entities.ImportantNews;
import com.drabetro.cloud.views.IphoneTreeView;
import com.drabetro.jnxw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Important news grouped by day (today, yesterday, past) for an IphoneTreeView: a group row shows
 * the group title, which the tree's pinned header repeats; child rows are news rows built by
 * NewsItemUtils.
 */
public class ImportantNewsAdapter extends BaseExpandableListAdapter implements IphoneTreeView.IphoneTreeHeaderAdapter {

    private static final int HEADER_HEIGHT_DP = 36;

    private List<String> groupTitles;
    private List<? extends List<ImportantNews>> groupedNews;
    private IphoneTreeView treeView;
    private Context context;
    /**
     * Click status of each group's header, by group position.
     */
    private final SparseIntArray groupStatus = new SparseIntArray();

    public ImportantNewsAdapter(List<String> groupTitles, List<? extends List<ImportantNews>> groupedNews,
                                IphoneTreeView treeView, Context context) {
        this.groupTitles = groupTitles == null ? new ArrayList<String>() : groupTitles;
        this.groupedNews = groupedNews == null ? new ArrayList<List<ImportantNews>>() : groupedNews;
        this.treeView = treeView;
        this.context = context;
    }

    /**
     * Replaces the groups and redraws.
     */
    public void setData(List<String> groupTitles, List<? extends List<ImportantNews>> groupedNews) {
        this.groupTitles = groupTitles == null ? new ArrayList<String>() : groupTitles;
        this.groupedNews = groupedNews == null ? new ArrayList<List<ImportantNews>>() : groupedNews;
        notifyDataSetChanged();
    }

    /**
     * Makes the view the tree pins over the list: a group title row with its height in its
     * layout params.
     */
    public TextView createHeaderView(Context context) {
        TextView header = (TextView) LayoutInflater.from(context).inflate(R.layout.adapter_important_news_item, null);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HEADER_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        return header;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ImportantNews> news = groupedNews.get(groupPosition);
        return news == null ? 0 : news.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public ImportantNews getChild(int groupPosition, int childPosition) {
        return groupedNews.get(groupPosition).get(childPosition);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_important_news_item, parent, false);
        }
        ((TextView) convertView).setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return NewsItemUtils.getNewsItemView(context, getChild(groupPosition, childPosition), childPosition,
                convertView, parent, treeView);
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
        ((TextView) header).setText(getGroup(groupPosition));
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
