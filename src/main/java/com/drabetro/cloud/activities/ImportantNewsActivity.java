/*
 * Shows important news in an expandable list, grouped into today, yesterday and past sections
 * under a pinned group header. afterViewInit builds the adapter over the group lists and calls
 * loadData. The load callback rebuilds the groups from the response, skips null or empty sections,
 * appends every item to the flat allNews list in group order, and expands each group. Group header
 * taps are consumed, so groups stay open. A child tap maps its group and child position to an
 * index in allNews, puts that single item into the shared NewsCache, and opens the detail screen;
 * the pending request is cancelled in onDestroy.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.drabetro.cloud.helper.NewsCache;
import com.drabetro.cloud.adapters.ImportantNewsAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.ImportantNews;
import com.drabetro.cloud.entities.ImportantNewsEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.IphoneTreeView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.zt.player.ListVideoOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class ImportantNewsActivity extends BaseActivity implements ExpandableListView.OnChildClickListener {
    private ImportantNewsAdapter adapter;
    private LoadingView loadingView;
    /**
     * Kept so onDestroy can cancel the request while it is still pending.
     */
    private OpenCmsClient client;

    /**
     * groupTitles and groupedNews run in parallel: entry n of each describes group n.
     */
    protected ArrayList<String> groupTitles;
    protected ArrayList<List<ImportantNews>> groupedNews;
    /**
     * All items of every group in display order, used to map a child click to one flat index.
     */
    protected List<NewItem> allNews;
    protected IphoneTreeView treeView;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_importantnews;
    }

    @Override
    protected void initView() {
        findView(R.id.title_layout).setBackgroundColor(ActivityUtils.getThemeColor(this));

        TextView icon = (TextView) findView(R.id.title_left);
        icon.setOnClickListener(this);
        BgTool.setTextColorAndIcon(this, icon, R.string.txicon_top_back_48);
        TextView textView = (TextView) findView(R.id.title_middle);
        textView.setText(R.string.importantnews);
        treeView = (IphoneTreeView) findView(R.id.importantnews_listview);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void afterViewInit() {
        groupTitles = new ArrayList<>();
        groupedNews = new ArrayList<>();
        allNews = new ArrayList<>();
        // The lists are created before the adapter, because createAdapter hands them to it.
        adapter = createAdapter();
        treeView.setAdapter(adapter);
        TextView headerView = adapter.createHeaderView(this);
        // The height of the header's own layout params sets the height of the pinned header.
        treeView.setPinnedHeaderView(headerView, new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, headerView.getLayoutParams().height));
        treeView.setOnChildClickListener(this);

        // An empty drawable as selector means no pressed highlight is drawn on rows.
        treeView.setSelector(new BitmapDrawable());
        treeView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // Returning true consumes the tap, so a group cannot be collapsed by tapping its
                // header.
                return true;
            }
        });
        treeView.setOnScrollListener(new ListVideoOnScrollListener(imageLoader, true, true, treeView));
        loadData();
    }

    /**
     * Subclasses can supply a different adapter. It runs after the group lists and treeView exist.
     */
    protected ImportantNewsAdapter createAdapter() {
        return new ImportantNewsAdapter(groupTitles, groupedNews, treeView, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finishActi(this, 0);
                break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
        // i is the group position and i1 the child position within that group.
        NewItem news = groupedNews.get(i).get(i1);
        ReadedItemDao.markRead(this, view, news);

        NewsItemEntity entity = new NewsItemEntity();

        // Turn the child position into an index of the flat list
        if (i == 1) {
            i1 += groupedNews.get(0).size();
        } else if (i != 0) {
            i1 += groupedNews.get(0).size() + groupedNews.get(1).size();
        }
        List<NewItem> childNews = new ArrayList<>();
        childNews.add(allNews.get(i1));
        // The detail entity holds only the clicked item, so its position is 0.
        entity.setPosition(0);
        entity.setLists(childNews);
        news.setPageSource(getResources().getString(R.string.importantnews));
        // The entity goes into the NewsCache singleton before the detail screen is started.
        NewsCache.getInstance().setNewsItemEntity(entity);
        ActivityUtils.startNewsDetailActivity(this, new Intent(), new Bundle(), news, getPageSource(), i1);
        return true;
    }

    protected int getPageSource() {
        return 0;
    }

    private void loadData() {
        // While the loading view is showing, a second load request is ignored.
        if (loadingView.isLoading()) return;
        loadingView.showLoading();
        // The list stays hidden until a non-empty result arrives.
        treeView.setVisibility(View.GONE);
        client = CTMediaCloudRequest.getInstance().requestImportantNews(ImportantNewsEntity.class,
                new CmsSubscriber<ImportantNewsEntity>(this) {

                    @Override
                    public void onSuccess(ImportantNewsEntity entity) {
                        if (null != entity) {
                            // Fresh lists are built for each response; the adapter receives them
                            // through setData.
                            groupedNews = new ArrayList<>();
                            List<ImportantNews> today = entity.getToday();
                            List<ImportantNews> yesterday = entity.getYesterday();
                            List<ImportantNews> past = entity.getPast();
                            groupTitles = new ArrayList<>();
                            // A section is added as a group only when it is non-null and
                            // non-empty, so group indexes depend on which sections arrived.
                            if (null != today && !today.isEmpty()) {
                                groupTitles.add(getString(R.string.today));
                                groupedNews.add(today);
                                for (ImportantNews news : today) {
                                    allNews.add(news);
                                }
                            }
                            if (null != yesterday && !yesterday.isEmpty()) {

                                groupTitles.add(getString(R.string.yesterday));
                                groupedNews.add(yesterday);
                                for (ImportantNews news : yesterday) {
                                    allNews.add(news);
                                }
                            }
                            if (null != past && !past.isEmpty()) {
                                groupTitles.add(getString(R.string.past));
                                groupedNews.add(past);
                                for (ImportantNews news : past) {
                                    allNews.add(news);
                                }
                            }
                            adapter.setData(groupTitles, groupedNews);
                            treeView.setGroupIndicator(null);
                            // Each group is passed to the adapter's onHeadViewClick with 1 and
                            // then expanded, so all sections start open.
                            for (int i = 0; i < groupTitles.size(); i++) {
                                adapter.onHeadViewClick(i, 1);
                                treeView.expandGroup(i);
                            }
                            // If all three sections are missing or empty, the no-data view is
                            // shown and the list stays hidden.
                            if (groupedNews.isEmpty()) {
                                loadingView.showNoData();
                            } else {
                                treeView.setVisibility(View.VISIBLE);
                                loadingView.hide();
                            }
                        } else {
                            loadingView.showNoData();
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure shows a toast and the retryable failed view; retry calls
                        // loadData again.
                        ToastUtils.show(ImportantNewsActivity.this,
                                getString(R.string.dataisfail));
                        treeView.setVisibility(View.GONE);
                        loadingView.showLoadFailed();
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key closes the screen through finishActi, the same path as the title back
        // button.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishActi(this, 0);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled after super.onDestroy so a late response is not delivered to the destroyed
        // screen.
        cancelApiRequest(client);
    }
}
