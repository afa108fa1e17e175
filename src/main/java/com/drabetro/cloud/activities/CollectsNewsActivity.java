/*
 * Shows the signed-in member's collected news in a pull-to-refresh list, loaded 20 items per page,
 * and opens a detail screen when a row is tapped. `loadCollects` requests the current `page`. On
 * success it replaces the list for page 1 or appends otherwise, then advances `page` when the
 * response reports a next page. `firstLoad` decides whether the full loading and failed views are
 * used or only a toast. The last refresh time is kept in seconds under a preference key and shown
 * as the pull label. The activity also listens on EventBus for audio UI events and switches the
 * play tag of audio rows that are on screen.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.helper.AppInitializer;
import com.drabetro.cloud.helper.NewsCache;
import com.drabetro.cloud.adapters.CardNewsItemAdapter;
import com.drabetro.cloud.adapters.NewsListAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.AudioHelper;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.EBAudioUIEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.NewsItemEntity;
import com.drabetro.cloud.listener.AudioPlayerType;
import com.drabetro.cloud.service.AudioPlayerService;
import com.drabetro.cloud.utils.DrawableUtils;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏文章
 */
public class CollectsNewsActivity extends BaseActivity implements AdapterView.OnItemClickListener {


    protected PullToRefreshListView refreshListView;
    protected ListView listView;
    protected NewsListAdapter newsAdapter;
    protected LoadingView loadingView;
    /**
     * Stored in seconds; it is multiplied by 1000 before formatting because the formatter is given
     * milliseconds elsewhere too.
     */
    protected long lastRefreshTime = 0;
    /**
     * The page the next request asks for. It is reset to 1 on the first load and on pull-down, and
     * increased only by `updatePaging`.
     */
    protected int page = 1;
    protected int pageSize = 20;
    /**
     * Stays true until the first non-empty response, so a failed or empty first load keeps using
     * the full loading and failed views.
     */
    private boolean firstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_collect;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registers `onUpdateUI` by name for `EBAudioUIEntity` events; `onDestroy` unregisters it.
        EventBus.getDefault().register(this, "onUpdateUI", EBAudioUIEntity.class);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, starting the audio service with "isContinue" and "hasNotification"
        // both true.
        startAudioService();
    }

    @Override
    protected void initView() {
        TitleView view = (TitleView) findView(R.id.title_view);
        view.setTitle(R.string.my_collect);
        
        //列表 
        refreshListView = (PullToRefreshListView) findView(R.id.newslistview);
        refreshListView.setOnTouchListener(this);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(new PullRefreshListener());
        listView = refreshListView.getRefreshableView();
        // Must come after `listView` is assigned, because `createAdapter` hands `listView` to the
        // adapter.
        newsAdapter = createAdapter();
        // A `BitmapDrawable` with no bitmap draws nothing, so pressed rows show no selector
        // highlight.
        listView.setSelector(new BitmapDrawable());
        listView.setAdapter(newsAdapter);
        listView.setOnItemClickListener(this);
        loadingView = (LoadingView) findView(R.id.loading_view);
    }

    protected NewsListAdapter createAdapter() {
        int type = TemplateManager.getTemplates(this);
        // A template value of 4 selects the card adapter, and `onItemClick` checks the same value
        // when opening details.
        if (type == 4) {
            return new CardNewsItemAdapter(this, new ArrayList<NewItem>(), listView);
        }
        return new NewsListAdapter(this, new ArrayList<NewItem>(), listView);
    }

    @Override
    protected void afterViewInit() {
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // After a failed first load `firstLoad` is still true, so a retry resets `page` to
                // 1 and shows the loading view again.
                loadCollects();
            }
        });
        //刷新时间 
        lastRefreshTime = XmlUtils.getInstance(this).getKeyLongValue("COLLECT_NEWS_LIST_REFRESH_KEY", 0L);
        if (refreshListView != null) {
            String lastTime = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshListView.setLastUpdatedLabel(lastTime);
        }

        //异步加载
        loadCollects();
    }

    private void loadCollects() {
        // A new request is skipped while the loading view is in its loading state.
        if (loadingView.isLoading()) {
            return;
        }
        if (firstLoad) {
            page = 1;
            loadingView.showLoading();
        } else {
            // Later loads hide the loading view instead of showing it, so the list stays visible
            // during refresh or paging.
            loadingView.setVisibility(View.GONE);
        }

        AppInitializer.requestCollects(AccountUtils.getMemberId(this), page, pageSize, new CmsSubscriber<NewsItemEntity>(this) {
            @Override
            public void onSuccess(NewsItemEntity newsItemEntity) {
                handleCollects(newsItemEntity);
            }

            @Override
            public void onFailure(String msg) {
                if (firstLoad) {
                    loadingView.showLoadFailed();
                } else {
                    finishRefresh(false);
                    ToastUtils.show(CollectsNewsActivity.this, getResources().getString(R.string.load_fail));
                }
            }

            private void handleCollects(NewsItemEntity entity) {
                finishRefresh(true);
                // An empty response turns off further paging. On a later page the loaded items
                // stay as they are; on page 1 the list is cleared and the no-data view is shown.
                if (entity == null || entity.getLists() == null || entity.getLists().size() == 0) {
                    refreshListView.setHasMoreData(false);
                    if (page > 1) {
                        return;
                    }
                    newsAdapter.clear();
                    loadingView.showNoData();
                    return;
                }
                firstLoad = false;
                loadingView.hide();
                // `bindNews` must see the page that was just requested, so `updatePaging` runs
                // after it. For example, page 2 is appended and only then does `page` become 3.
                bindNews(entity);
                updatePaging(entity);
            }
        });
    }

    protected void bindNews(NewsItemEntity result) {
        // Page 1 replaces the adapter contents. Any other page appends, so a second page of 20
        // items ends up after the first 20.
        if (page == 1) {
            if (result.getLists() != null) {
                newsAdapter.clear();
                newsAdapter.addItems(result.getLists());
            } else {
                newsAdapter.clear();
            }
        } else {
            if (result.getLists() != null) {
                newsAdapter.addItems(result.getLists());
            }
        }
        
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NewItem newItem = (NewItem) parent.getAdapter().getItem(position);
        newItem.setPageSource(getResources().getString(R.string.collect));
        // The whole adapter list and the tapped position are cached in `NewsCache` before the
        // detail screen opens.
        NewsItemEntity newsItemEntity = buildNewsEntity(position);
        NewsCache.getInstance().setNewsItemEntity(newsItemEntity);
        ReadedItemDao.markRead(this, view, newItem);
        int type = TemplateManager.getTemplates(this);
        // The card template passes the position and the full item list. The other templates pass
        // only the tapped item with a fresh `Intent` and `Bundle`.
        if (type == 4) {
            ActivityUtils.startNewsDetailActivity(this, position, newsAdapter.getItems());
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            ActivityUtils.startNewsDetailActivity(this, intent, bundle, newItem, true);
        }
    }

    private NewsItemEntity buildNewsEntity(int position) {
        //缓存列表到对象中 
        NewsItemEntity entity = new NewsItemEntity();
        List<NewItem> newsEntities = newsAdapter.getItems();
        entity.setPosition(position);
        entity.setLists(newsEntities);
        return entity;
    }

    private void finishRefresh(boolean success) {
        // Both pull directions are completed whichever one started the load; the refresh time is
        // saved only on success.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        //保存刷新时间 
        if (success) {
            saveRefreshTime();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * 保存刷新时间 
     */
    private void saveRefreshTime() {
        // The label uses the current time in milliseconds, while the stored value is in seconds.
        // For example, 5,432 ms is stored as 5.
        String refreshTime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(this).saveKey("COLLECT_NEWS_LIST_REFRESH_KEY", lastRefreshTime);
        refreshListView.setLastUpdatedLabel(refreshTime);
    }

    private class PullRefreshListener implements PullToRefreshBases.OnRefreshListener<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
            // Resetting to page 1 makes the response replace the list rather than append to it.
            page = 1;
            loadCollects();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
            // Requests the current `page`, which the last successful response has already
            // advanced.
            loadCollects();
        }
    }

    protected void updatePaging(NewsItemEntity result) {
        // A page that reports no next page disables further loading without changing `page`.
        if (result.isNextpage()) {
            page = page + 1;
            refreshListView.setHasMoreData(true);
        } else {
            refreshListView.setHasMoreData(false);
        }
    }

    private void startAudioService() {
        Intent intent = new Intent(this, AudioPlayerService.class);
        intent.putExtra("isContinue", true);
        intent.putExtra("hasNotification", true);//初次进入activity有通知栏
        startService(intent);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onUpdateUI(EBAudioUIEntity entity) {
        // These positions are used directly as adapter indices, and the current one is
        // range-checked before use. Only an item with app id 5 triggers any view update.
        int curPos = AudioHelper.getInstance().getCurPos();
        int prePos = AudioHelper.getInstance().getPrePos();

        if (newsAdapter != null && newsAdapter.getCount() > 0){
            if(curPos >= 0 && curPos < newsAdapter.getCount() && newsAdapter.getItem(curPos) != null && newsAdapter.getItem(curPos).getAppid() == 5){
                
                // The order matters: `updateItemTag` reads index 0 as the bottom layout, 1 as the
                // time text and 2 as the icon.
                int[] items = {
                        R.id.news_item_bottom_ll_tag,
                        R.id.news_item_tag,
                        R.id.news_item_icon
                };
                
                View[] preViews = findItemViews(prePos, items);
                View[] curViews = findItemViews(curPos, items);
                
                // For the four start or resume commands, the previous row's tag is reset and the
                // current row is marked as playing. Any other command only marks the current row
                // as not playing.
                if (entity.cmdType != AudioPlayerType.SERVICE_PREPARING
                        && entity.cmdType != AudioPlayerType.SERVICE_RESUME_PLAYING
                        && entity.cmdType != AudioPlayerType.SERVICE_PREPARED
                        && entity.cmdType != AudioPlayerType.SERVICE_PLAY_ENTRY) {
                    updateItemTag(curViews, false);
                } else {
                    updateItemTag(preViews, false);
                    updateItemTag(curViews, true);
                }
            }
        }
    }

    private void updateItemTag(View[] views, boolean isPlaying) {
        // 条目不在屏幕内时没有可更新的视图
        if (views == null) {
            return;
        }
        LinearLayout bottomLinearLayout = castView(views[0]);
        TextView totalTimeTv = castView(views[1]);
        TextView icon = castView(views[2]);

        // All three views must be found in the row; otherwise nothing is changed.
        if(bottomLinearLayout == null || totalTimeTv == null || icon == null){
            return;
        }
        
        if(isPlaying){
            // -10 is passed for the playing state and 5 otherwise, with -1 as the last argument in
            // both cases.
            DrawableUtils.setNewsItemTag(this, bottomLinearLayout, totalTimeTv, icon, -10, -1);
        } else {
            DrawableUtils.setNewsItemTag(this, bottomLinearLayout, totalTimeTv, icon, 5, -1);
        }
    }

    private View[] findItemViews(int position, int[] ids) {
        if(listView == null || ids == null) return null;
        View[] result = new View[ids.length];
        // Turns an adapter position into a child index among the visible rows. For example,
        // position 7 with one header view and first visible position 5 gives child 3.
        int targetPos = position + listView.getHeaderViewsCount();
        int firstPos = listView.getFirstVisiblePosition();
        // `getChildAt` returns null for an index outside the visible children, so an off-screen
        // row gives a null result.
        View postionView = listView.getChildAt(targetPos - firstPos);
        
        if(postionView != null){
            for (int i = 0; i < ids.length; i++) {
                if (postionView.findViewById(ids[i]) != null) {
                    // An id not found in the row leaves its slot null, and `updateItemTag` then
                    // skips the row.
                    result[i] = postionView.findViewById(ids[i]);
                }
            }

            return result;
        }
        
        return null;
    }

    private <T extends View> T castView(View view) {
        if (view != null) {
            // The generic cast is unchecked; the real type check happens where the caller assigns
            // the result to a `LinearLayout` or `TextView`.
            return (T) view;
        }
        return null;
    }
}
