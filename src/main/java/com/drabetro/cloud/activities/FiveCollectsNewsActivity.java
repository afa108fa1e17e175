/*
 * Shows the signed-in member's collected news as a paged list, requesting 20 items per page
 * through AppInitializer.requestCollects. onResume, pull-down and retry reload from page 1. A
 * scroll load requests currentPage, which updatePagination advances whenever the server reports a
 * next page. firstLoad decides between full-screen loading, no-data and failed views and a quiet
 * list refresh. Each successful response stamps the current time in seconds under a preference key
 * and shows it as the list's last-updated label.
 */
package com.drabetro.cloud.activities;

import android.os.Bundle;
import android.view.View;

import com.drabetro.cloud.helper.AppInitializer;
import com.drabetro.cloud.adapters.BrokeJoinInfoAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

public class FiveCollectsNewsActivity extends BaseActivity implements RecyclerEvents.OnItemClickListener {
    protected PullToRefreshRecyclerView listView;
    protected RecyclerViewWithHeaderFooter recyclerView;
    protected BrokeJoinInfoAdapter adapter;
    protected LoadingView loadingView;
    /**
     * Seconds since the epoch, matching what saveRefreshTime stores.
     */
    protected long lastRefreshTime = 0L;
    /**
     * 1-based number of the page the next request asks for.
     */
    protected int currentPage = 1;
    protected int pageSize = 20;
    /**
     * Stays true until a non-empty page arrives. Failures and empty pages leave it set.
     */
    private boolean firstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.five_aty_collect;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(R.id.title_view);
        titleView.setTitle(R.string.my_collect);
        listView = findView(R.id.newslistview);
        listView.setOnTouchListener(this);
        listView.setPullLoadEnabled(false);
        listView.setScrollLoadEnabled(true);
        listView.setOnRefreshListener(new RefreshListener());
        recyclerView = listView.getRefreshableView();
        adapter = new BrokeJoinInfoAdapter(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadCollectNews();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        // The stored value is in seconds, so it is scaled by 1000 to milliseconds for formatting.
        // It falls back to 0 when nothing has been saved yet.
        lastRefreshTime = XmlUtils.getInstance(this).getKeyLongValue("COLLECT_NEWS_LIST_REFRESH_KEY", 0L);
        String lastFreshTime = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000L);
        listView.setLastUpdatedLabel(lastFreshTime);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page, so items uncollected meanwhile leave the list.
        currentPage = 1;
        loadCollectNews();
    }

    private void loadCollectNews() {
        // Drops a request while loadingView reports a load in progress, so a refresh cannot
        // overlap another.
        if (loadingView.isLoading()) {
            return;
        }
        // Until a non-empty page has arrived, even a scroll load is forced back to page 1 and
        // shows the full-screen spinner.
        if (firstLoad) {
            currentPage = 1;
            loadingView.showLoading();
        } else {
            loadingView.setVisibility(View.GONE);
        }
        AppInitializer.requestCollects(AccountUtils.getMemberId(this),
                currentPage, pageSize, new CmsSubscriber<NewsItemEntity>(this) {
                    @Override
                    public void onSuccess(NewsItemEntity data) {
                        handleNews(data);
                    }

                    public void handleNews(NewsItemEntity entity) {
                        // Runs before the emptiness check, so an empty reply still ends the pull
                        // indicators and updates the label.
                        finishRefresh(true);
                        // A null or empty later page keeps the rows and ends paging; an empty
                        // first page clears them and shows the no-data view. firstLoad is left
                        // unchanged.
                        if (entity == null || entity.getLists() == null
                                || entity.getLists().size() == 0) {
                            listView.setHasMoreData(false);
                            if (currentPage > 1) {
                                return;
                            }
                            adapter.clear();
                            loadingView.showNoData();
                            return;
                        }
                        firstLoad = false;
                        loadingView.hide();
                        // showNews reads currentPage to choose between replacing and appending, so
                        // it must run before updatePagination advances the page. For example, page
                        // 1 with a next page replaces the rows and sets currentPage to 2, and the
                        // next scroll load then appends page 2.
                        showNews(entity);
                        updatePagination(entity);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure before any data arrives shows the retry view. Later failures
                        // only stop the indicators, keep the rows and save no time.
                        if (firstLoad) {
                            loadingView.showLoadFailed();
                        } else {
                            finishRefresh(false);
                        }
                    }
                });
    }

    /**
     * Page 1 replaces the adapter's rows and any later page appends. A null list clears the rows
     * on page 1 and changes nothing on later pages.
     */
    protected void showNews(NewsItemEntity entity) {
        if (currentPage == 1) {
            if (entity.getLists() != null) {
                adapter.clear();
                adapter.appendList(entity.getLists());
            } else {
                adapter.clear();
            }
        } else {
            if (entity.getLists() != null) {
                adapter.appendList(entity.getLists());
            }
        }
    }

    @Override
    public void onItemClick(int position, View view) {
        // Marks the row read and tags it with the search string as its page source. It then opens
        // the detail screen with the whole list and the tapped position.
        NewItem item = adapter.getItem(position);
        ReadedItemDao.markRead(this,view, item);
        item.setPageSource(getResources().getString(R.string.search));
        ActivityUtils.startNewsDetailActivity(FiveCollectsNewsActivity.this,
                position, adapter.getList());
    }

    private void finishRefresh(boolean success) {
        // Both completions are called because either gesture may have started the request.
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        if (success) {
            saveRefreshTime();
        }
    }

    private void saveRefreshTime() {
        String lastFreshTime = TimerUtils.formatFreshDateTime(System
                .currentTimeMillis());
        // Milliseconds are divided down to whole seconds, so 1,700,000,000,123 ms is stored as
        // 1,700,000,000. The label above formats its own separate currentTimeMillis reading.
        lastRefreshTime = (System.currentTimeMillis()) / 1000L;
        XmlUtils.getInstance(this).saveKey(
                "COLLECT_NEWS_LIST_REFRESH_KEY", lastRefreshTime);
        listView.setLastUpdatedLabel(lastFreshTime);
    }

    protected void updatePagination(NewsItemEntity entity) {
        if (entity.isNextpage()) {
            // The page number only advances when the server flags a next page. Otherwise it stays
            // put and further scroll loading is turned off.
            currentPage++;
            listView.setHasMoreData(true);
        } else {
            listView.setHasMoreData(false);
        }
    }

    private class RefreshListener implements
            PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> view) {
            // A pull down reloads from the first page; a pull up loads the page currentPage holds.
            currentPage = 1;
            loadCollectNews();

        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> view) {
            loadCollectNews();
        }
    }

}
