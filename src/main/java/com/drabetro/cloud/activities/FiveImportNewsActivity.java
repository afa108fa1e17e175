/*
 * Shows the push-message list of important news, grouped by the server into today, yesterday and
 * past sections. Responses are kept in cachedEntity: a first load or pull-down replaces it, and a
 * scroll load appends each section to the matching cached one. buildItemList flattens those
 * sections into one list in which a header item carrying only a category name comes before each
 * non-empty section. A floating categoryTitle over the list is recomputed on every scroll from the
 * items next to the first visible row, and it is hidden while a pull is in progress. onResume
 * shows a banner when notifications are off, and the last request's client is kept so onDestroy
 * can cancel it.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.drabetro.cloud.helper.NewsCache;
import com.drabetro.cloud.adapters.ImportantNewsAdapter2;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.ImportantNews;
import com.drabetro.cloud.entities.ImportantNewsEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.utils.NotificationUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerEvents;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zt.player.RecyclerViewVideoOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class FiveImportNewsActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter>,RecyclerEvents.OnItemClickListener {
    private LoadingView loadingView;
    private TextView categoryTitle;
    private PullToRefreshRecyclerView pullRefreshView;
    private RecyclerViewWithHeaderFooter recyclerView;
    private ImportantNewsAdapter2 adapter;
    private long lastRefreshTime;
    /**
     * Holds the client of the most recent request, handed to cancelApiRequest in onDestroy.
     */
    private OpenCmsClient apiClient;
    /**
     * The sections gathered across all loaded pages. The adapter's list is always rebuilt from
     * this object.
     */
    private ImportantNewsEntity cachedEntity;
    /**
     * The page the next scroll load requests. updatePagination copies it from the server's reply,
     * and a non-loadMore request resets it to 1.
     */
    private int currentPage = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_importantnews_five;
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
        titleView.setTitle(R.string.push_message);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retries as a first load, with the full-screen spinner, page 1 and the cache
                // replaced.
                loadImportantNews(true, false);
            }
        });
        categoryTitle = findView(R.id.category_title);
        pullRefreshView = findView(R.id.pull_to_recyclerview);
        pullRefreshView.setScrollLoadEnabled(true);
        pullRefreshView.setPullLoadEnabled(false);
        recyclerView = pullRefreshView.getRefreshableView();
        pullRefreshView.setOnViewPullDownListener(new PullToRefreshBases.OnViewPullDownListener() {
            @Override
            public void onPullStart() {
                // The floating title is hidden during a pull and restored when the pull ends.
                categoryTitle.setVisibility(View.GONE);
            }

            @Override
            public void onPullEnd() {
                categoryTitle.setVisibility(View.VISIBLE);
            }
        });
        pullRefreshView.setOnScrollListener(new RecyclerViewVideoOnScrollListener(recyclerView,
                ImageLoader.getInstance(), true, true) {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Recomputes the floating title from the activity's own recyclerView after every
                // scroll step.
                updateCategoryHeader(FiveImportNewsActivity.this.recyclerView);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        pullRefreshView.setOnRefreshListener(this);
        adapter = new ImportantNewsAdapter2(this, recyclerView);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Takes the first visible position and looks at its neighbours. A "yesterday" header just
     * below sets the title to today, and a "past" header just below sets it to yesterday. Past the
     * first row, the item just above then overrides this with today, yesterday or past, depending
     * on its category name. For example, with the first visible row at 2 and a yesterday header at
     * 3, the title becomes today unless the item at 1 changes it. At position 0 with neither
     * header below, the title keeps its previous text.
     */
    private void updateCategoryHeader(RecyclerView recyclerView) {
        if (recyclerView == null || adapter == null
                || adapter.getDataSize() == 0) {
            return;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int currentHeaderIndex = layoutManager.findFirstVisibleItemPosition();
        // A negative position such as RecyclerView.NO_POSITION means no row is laid out yet.
        if (currentHeaderIndex < 0) {
            return;
        }
        categoryTitle.setVisibility(View.VISIBLE);

        // 获取子项的分类名称，并更新到header中的TextView
        ImportantNews nextItem = adapter.getItem(currentHeaderIndex + 1);
        String today = getString(R.string.today);
        String yesterday = getString(R.string.yesterday);
        String past = getString(R.string.past);
        if (yesterday.equals(nextItem.getCategoryName())) {
            categoryTitle.setText(today);
        }
        if (past.equals(nextItem.getCategoryName())) {
            categoryTitle.setText(yesterday);
        }
        if (currentHeaderIndex > 0) {
            ImportantNews currentItem = adapter.getItem(currentHeaderIndex - 1);
            categoryTitle.setText(today.equals(currentItem.getCategoryName())
                    ? today
                    : yesterday.equals(currentItem.getCategoryName())
                    ? yesterday
                    : past);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        showNotificationBanner();
    }

    private void showNotificationBanner() {
        final View closeLayout = findView(R.id.notification_close_layout);
        // This is checked again on every resume, so the banner disappears after the user turns
        // notifications on in settings and returns.
        if (NotificationUtils.isEnabled(this)) {
            closeLayout.setVisibility(View.GONE);
        } else {
            closeLayout.setVisibility(View.VISIBLE);
            // Takes the second color of the theme's gradient pair for both banner texts.
            int color = TemplateManager.getGradientThemeColor(this)[1];
            ((TextView) findView(R.id.notification_desc)).setTextColor(color);
            TextView turnOn = findView(R.id.notification_turn_on);
            turnOn.setTextColor(color);
            turnOn.setText(getString(R.string.turn_on_immediately));
            turnOn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            turnOn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NotificationUtils.openSettings(FiveImportNewsActivity.this);
                }
            });
            TextView clear = findView(R.id.notification_clear);
            BgTool.setTextColorAndIcon(this, clear, R.string.text_icon_clear);
            clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing only hides the banner until the next onResume runs this check again.
                    closeLayout.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void afterViewInit() {
        // Shows the stored time before the first request completes.
        updateRefreshLabel();
        loadImportantNews(true, false);
    }

    /**
     * The flags select three modes. (true, false) is the first load or retry: full-screen spinner,
     * page 1, cache replaced. (false, false) is a pull-down: page 1, cache replaced. (false, true)
     * is a scroll load: currentPage kept, results merged.
     */
    private void loadImportantNews(final boolean isFirstPage, final boolean loadMore) {
        if (loadingView.isLoading()) {
            return;
        }
        if (isFirstPage) {
            loadingView.showLoading();
        } else {
            // Marks the loading view busy without showing it, so the guard above also blocks
            // overlapping pulls.
            loadingView.setIsLoading(true);
        }
        if (!loadMore) {
            currentPage = 1;
        }
        apiClient = CTMediaCloudRequest.getInstance().requestImportantNews(
                currentPage, ImportantNewsEntity.class,
                new CmsSubscriber<ImportantNewsEntity>(this) {
                    @Override
                    public void onSuccess(ImportantNewsEntity data) {
                        handleResult(data);
                    }

                    public void handleResult(ImportantNewsEntity entity) {
                        // Runs before the emptiness check, so an empty reply still ends the
                        // indicators and stamps the time.
                        finishRefresh(true);
                        if (isNewsEmpty(entity)) {
                            // An empty later page hides the loader and leaves the list,
                            // cachedEntity and pagination state exactly as they were.
                            if (isFirstPage) {
                                loadingView.showNoData();
                            } else {
                                loadingView.hide();
                            }
                            return;
                        }
                        loadingView.hide();
                        applyNews(entity, isFirstPage, loadMore);
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failure saves no refresh time. Only the first load falls back to the
                        // retry view, and later failures keep the current rows.
                        finishRefresh(false);
                        if (isFirstPage) {
                            loadingView.showLoadFailed();
                        } else {
                            loadingView.hide();
                        }
                    }
                });
    }

    private void applyNews(ImportantNewsEntity data, boolean isFirstPage, boolean loadMore) {
        // Pagination is decided from this response alone, before it is merged into the cache.
        updatePagination(data);
        // A pull-down refresh (false, false) replaces cachedEntity like the first load; a scroll
        // load merges into it.
        if (isFirstPage || !loadMore) {
            cachedEntity = data;
        } else if (loadMore) {
            mergeNews(data);
        }
        // The whole flat list is rebuilt from the cache each time, not only the new page.
        List<ImportantNews> allItems = buildItemList(cachedEntity);
        if (isFirstPage) {
            // The data passed the emptiness check, so index 0 is the header of the first non-empty
            // section and seeds the floating title.
            categoryTitle.setText(allItems.get(0).getCategoryName());
        }
        adapter.setItems(allItems);
    }

    /**
     * Appends each section onto the matching cached one. For example, 5 cached today items plus 3
     * new ones give 8, and the new items stay inside their own section rather than at the end of
     * the list.
     */
    private void mergeNews(ImportantNewsEntity data) {
        if (cachedEntity == null) {
            cachedEntity = data;
        } else {
            if (data.getPast().size() > 0) {
                cachedEntity.getPast().addAll(data.getPast());
            }
            if (data.getToday().size() > 0) {
                cachedEntity.getToday().addAll(data.getToday());
            }
            if (data.getYesterday().size() > 0) {
                cachedEntity.getYesterday().addAll(data.getYesterday());
            }
        }
    }

    /**
     * Header items are new ImportantNews objects with only a category name set. For example, 2
     * today, 0 yesterday and 3 past items build [today header, t1, t2, past header, p1, p2, p3],
     * which is 7 entries.
     */
    private List<ImportantNews> buildItemList(ImportantNewsEntity cachedEntity) {
        List<ImportantNews> allItems = new ArrayList<>();
        if (cachedEntity == null) {
            return allItems;
        }
        List<ImportantNews> today = cachedEntity.getToday();
        List<ImportantNews> yesterday = cachedEntity.getYesterday();
        List<ImportantNews> past = cachedEntity.getPast();
        if (today.size() > 0) {
            ImportantNews todayTag = new ImportantNews();
            todayTag.setCategoryName(getString(R.string.today));
            allItems.add(todayTag);
            allItems.addAll(today);
        }
        if (yesterday.size() > 0) {
            ImportantNews yesterdayTag = new ImportantNews();
            yesterdayTag.setCategoryName(getString(R.string.yesterday));
            allItems.add(yesterdayTag);
            allItems.addAll(yesterday);
        }
        if (past.size() > 0) {
            ImportantNews pastTag = new ImportantNews();
            pastTag.setCategoryName(getString(R.string.past));
            allItems.add(pastTag);
            allItems.addAll(past);
        }
        return allItems;
    }

    /**
     * A null entity or a null list counts as empty. The reply is empty only when all three
     * sections are.
     */
    private boolean isNewsEmpty(ImportantNewsEntity entity) {
        boolean noPast = entity == null || entity.getPast() == null
                || entity.getPast().size() == 0;
        boolean noToday = entity == null || entity.getToday() == null
                || entity.getToday().size() == 0;
        boolean noYesterday = entity == null || entity.getYesterday() == null
                || entity.getYesterday().size() == 0;
        return noPast && noToday && noYesterday;
    }

    private boolean hasMorePages(ImportantNewsEntity entity) {
        if (isNewsEmpty(entity)) {
            return false;
        }
        return entity.isHasMore();
    }

    protected void updatePagination(ImportantNewsEntity entity) {
        if (hasMorePages(entity)) {
            // The page number is taken from the server's reply rather than incremented here, so
            // the next scroll load asks for whatever page the reply named.
            currentPage = entity.getPage();
            pullRefreshView.setHasMoreData(true);
        } else {
            pullRefreshView.setHasMoreData(false);
        }
    }

    protected void finishRefresh(boolean success) {
        pullRefreshView.onPullDownRefreshComplete();
        pullRefreshView.onPullUpRefreshComplete();
        if (success) {
            saveRefreshTime();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // A pull-down reloads page 1 and replaces the cache but keeps the current rows visible.
        loadImportantNews(false, false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // A scroll load keeps currentPage and merges the new sections into the cache.
        loadImportantNews(false, true);
    }

    private void saveRefreshTime() {
        // Stored in seconds. updateRefreshLabel scales it back to milliseconds.
        lastRefreshTime = System.currentTimeMillis() / 1000L;
        XmlUtils.getInstance(this).saveKey("important_news_refresh_time_key", lastRefreshTime);
        updateRefreshLabel();
    }

    private void updateRefreshLabel() {
        // The value is zero only until something is loaded or saved, so the preference is read at
        // most until then.
        if (lastRefreshTime == 0L) {
            lastRefreshTime = XmlUtils.getInstance(this).getKeyLongValue("important_news_refresh_time_key", 0L);
        }
        String lastFreshTime = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000L);
        pullRefreshView.setLastUpdatedLabel(lastFreshTime);
    }

    @Override
    public void onItemClick(int position, View view) {
        NewItem item = adapter.getItems().get(position);
        ReadedItemDao.markRead(this, view, item);
        item.setPageSource(getResources().getString(R.string.importantnews));
        // Wraps only the tapped item into a one-item entity at position 0 and puts it in
        // NewsCache. The detail screen therefore sees this single item, not the whole list.
        NewsItemEntity data = new NewsItemEntity();
        data.setPosition(0);
        List<NewItem> list = new ArrayList<>();
        list.add(item);
        data.setLists(list);
        NewsCache.getInstance().setNewsItemEntity(data);
        ActivityUtils.startNewsDetailActivity(this, new Intent(),
                new Bundle(), item, getHeaderOffset(), position);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hands the last request's client to cancelApiRequest as the screen is destroyed.
        cancelApiRequest(apiClient);
    }

    /**
     * Returns 0 here and is passed with the position when opening the detail screen. Subclasses
     * can override it because it is protected.
     */
    protected int getHeaderOffset() {
        return 0;
    }
}
