/*
 * Two parallel lists feed an expandable tree and share one group position: the titles and, for
 * each title, that group's news. The group count comes from the titles alone, so each title needs
 * a matching entry in groupedNews. The header layout and height go to the base class, and each
 * child row view is built by NewsItemUtils, which also receives the tree view.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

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
public class ImportantNewsAdapter extends BaseTreeHeaderAdapter {

    /**
     * Height in dp handed to the base class together with the header layout.
     */
    private static final int HEADER_HEIGHT_DP = 36;

    private List<String> groupTitles;
    private List<? extends List<ImportantNews>> groupedNews;

    public ImportantNewsAdapter(List<String> groupTitles, List<? extends List<ImportantNews>> groupedNews,
                                IphoneTreeView treeView, Context context) {
        super(context, treeView, R.layout.adapter_important_news_item, HEADER_HEIGHT_DP);
        // A null argument becomes an empty list, so the counts below give zero instead of
        // throwing.
        this.groupTitles = groupTitles == null ? new ArrayList<String>() : groupTitles;
        this.groupedNews = groupedNews == null ? new ArrayList<List<ImportantNews>>() : groupedNews;
    }

    /**
     * Replaces the groups and redraws.
     */
    public void setData(List<String> groupTitles, List<? extends List<ImportantNews>> groupedNews) {
        this.groupTitles = groupTitles == null ? new ArrayList<String>() : groupTitles;
        this.groupedNews = groupedNews == null ? new ArrayList<List<ImportantNews>>() : groupedNews;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null inner list counts as a group with no children, so its title still shows as a
        // group.
        List<ImportantNews> news = groupedNews.get(groupPosition);
        return news == null ? 0 : news.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public ImportantNews getChild(int groupPosition, int childPosition) {
        // Unlike the count, this has no guard for a null inner list. Such a group reports zero
        // children, though, so no child position should be asked of it.
        return groupedNews.get(groupPosition).get(childPosition);
    }

    @Override
    protected String getGroupName(int groupPosition) {
        // The group title also serves as the name the base class asks for.
        return getGroup(groupPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return NewsItemUtils.getNewsItemView(context, getChild(groupPosition, childPosition), childPosition,
                convertView, parent, treeView);
    }
}
