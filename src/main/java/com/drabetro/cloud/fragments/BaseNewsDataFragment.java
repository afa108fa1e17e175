/*
 * Base for a pull-to-refresh news list whose data type K is serializable and cached in a local
 * file. After the views exist, the cached copy is read on an IO thread and applied on the main
 * thread if nothing is shown yet. refreshIfStale starts a pull-down refresh when forced, when the
 * list was never refreshed, or when the last refresh is over five minutes old. Pull-down always
 * reloads page 1, while pull-up loads page 1 or the next page depending on page. Both use
 * loadingView's loading flag to skip overlapping requests, and each success stores the refresh
 * time in seconds. Subclasses supply the requests, how results are applied, item storage and the
 * slide view. Clicks open a detail activity over the slides plus the list items.
 */
package com.drabetro.cloud.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;

import com.drabetro.cloud.helper.NewsDetailLoader;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.SlideNewsEntity;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.zt.player.IjkVideoPlayerManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public abstract class BaseNewsDataFragment<T extends View, K extends Serializable> extends BaseFragment
        implements SingleTouchListener, LoadingView.OnRetryListener, PullToRefreshBases.OnRefreshListener {
    /**
     * String form of the menu id, used as the suffix of both storage keys.
     */
    protected String menuId;
    protected int listId;
    protected String pageSource;
    /**
     * page is the next page to request and starts at 1. pageSize 20 is also the threshold
     * showFirstPage uses to decide that a cached page was full.
     */
    protected int page=1,pageSize=20;
    protected MenuChildEntity menuEntity;
    protected LoadingView loadingView;
    protected PullToRefreshBases<T> pullRefreshView;
    /**
     * Seconds since the epoch of the last successful refresh. 0 means never refreshed, and
     * refreshIfStale then always refreshes.
     */
    protected long lastRefreshTime= 0;
    /**
     * Item count before the last appended page, which is the index of that page's first item.
     */
    protected int lastItemCount = 0;
    /**
     * true for pull-down and false for pull-up; only written in this class.
     */
    protected boolean isRefreshing = true;
    protected String fileKey; //保存在本地的key值
    /**
     * Created in initView. hasData and getSlideEntity use it without a null check, so they must
     * not run before initView.
     */
    protected BaseSlideNewsView slideView = null;
    /**
     * Stays null when no "entity" argument was passed, because initData builds it only from the
     * menu entity.
     */
    private String refreshTimeKey; //时间保存在本地的key

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without an "entity" argument, menuId, listId and both storage keys remain unset.
        menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        if (menuEntity != null) {
            menuId = String.valueOf(menuEntity.getMenuid());
            listId = menuEntity.getListid();
            refreshTimeKey = getRefreshKeyPrefix() + menuId;
            fileKey = getFileKeyPrefix() + menuId;
        }
        pageSource = getArguments().getString("pageSource");
        // The stored value is in seconds, and the default 0 marks a list that was never refreshed.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(refreshTimeKey, 0);
    }

    @Override
    protected void initView(View view) {
        pullRefreshView = (PullToRefreshBases<T>) findView(R.id.newslistview);
        pullRefreshView.setPullLoadEnabled(false);
        pullRefreshView.setScrollLoadEnabled(true);
        pullRefreshView.setOnRefreshListener(this);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(this);
        // Slide touches are routed to onSingleTouch, which opens the detail with the slide's own
        // position.
        slideView = createSlideView();
        slideView.setSingleTouchListener(this);
    }

    @Override
    public void onRetry() {
        // Zeroing the time and forcing together make sure the refresh runs.
        lastRefreshTime = 0;
        loadingView.hide();
        refreshIfStale(true);
    }

    @Override
    protected void afterViewInit() {
        // The file read runs on an IO thread and emits only when nothing is shown yet. A null read
        // still reaches applyCachedData. In BaseNewsItemFragment that counts as empty and forces a
        // network refresh.
        Observable.create(new Observable.OnSubscribe<K>() {
            @Override
            public void call(Subscriber<? super K> subscriber) {
                if (!hasData()) {
                    subscriber.onNext(loadLocalData());
                }
            }
        })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
            @Override
            public void call() {
                if (!hasData()) {
                    loadingView.showLoading();
                }
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<K>() {
            @Override
            public void onCompleted() {
                loadingView.hide();
            }

            @Override
            public void onError(Throwable e) {
                // If reading the cache throws, the indicator is hidden and a network refresh is
                // forced.
                BaseNewsDataFragment.this.loadingView.hide();
                refreshIfStale(true);
            }
            @Override
            public void onNext(K o) {
               showResult(o);
            }

            public void showResult(K data) {
                loadingView.hide();
                BaseNewsDataFragment.this.applyCachedData(data);
            }
        });

        if (pullRefreshView != null) {
            // lastRefreshTime is in seconds, so it is scaled to milliseconds for the label
            // formatter.
            String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            pullRefreshView.setLastUpdatedLabel(label);
        }
    }

    protected void setSlideEntity(SlideNewsEntity entity) {
        if (this.slideView != null) this.slideView.setSlideEntity(entity);
    }

    protected abstract void requestFirstPage(NewsDetailLoader.DataCallback callback);

    protected abstract void applyFirstPage(K data);

    protected abstract void requestNextPage(NewsDetailLoader.DataCallback callback);

    protected abstract void applyNextPage(K data);

    protected abstract void applyCachedData(K data);

    protected abstract NewItem getItem(int index);

    protected abstract int getItemCount();

    protected abstract List<NewItem> getItems();

    protected abstract void clearItems();

    protected abstract BaseSlideNewsView createSlideView();

    protected abstract String getRefreshKeyPrefix();

    protected abstract String getFileKeyPrefix();

    @Override
    public void onClick(View v) {

    }

    protected void loadNextPage() {
        // Returns at once while another request is marked loading. page is not changed here,
        // because advancing it is left to onLoadFinished.
        if (this.loadingView.isLoading()) return;
        this.loadingView.setIsLoading(true);
        requestNextPage(new NewsDetailLoader.DataCallback<K>()  {
            @Override
            public void onSuccess(K data) {
                // Refresh indicators are completed before the data is applied, so they stop even
                // when data is null. A null next page leaves page unchanged.
                onRefreshDone(true, null);
                if (data != null) {
                    applyNextPage(data);
                    onDataLoaded(data);
                }
            }

            @Override
            public void onFailure(String msg) {
                onRefreshDone(false, msg);
                onLoadError(msg);
            }
        });
    }

    protected void loadFirstPage() {
        if (this.loadingView.isLoading()) return;
        // page is reset before the request, so onLoadFinished treats the answer as a first page.
        this.page = 1;
        this.loadingView.setIsLoading(true);
        requestFirstPage(new NewsDetailLoader.DataCallback<K>() {
            @Override
            public void onSuccess(K data) {
                onRefreshDone(true, null);
                if (data != null) {
                    applyFirstPage(data);
                    onDataLoaded(data);
                } else {
                    loadingView.showNoData();
                }
            }

            @Override
            public void onFailure(String msg) {
                onRefreshDone(false, msg);
                // On failure the failed view appears only when nothing is shown, so existing rows
                // stay visible.
                showLoadResult(true);
                onLoadError(msg);
            }
        });
    }

    protected void onLoadError(String msg) {

    }

    protected abstract void onDataLoaded(K data);

    protected void showLoadResult(boolean isError) {
        // Any list item or a running slide counts as data and wins over both the error and the
        // empty view.
        if (hasData()) {
            loadingView.hide();
        } else if (isError) {
            loadingView.showLoadFailed();
        } else {
            loadingView.showNoData();
        }
    }

    //刷新完成后，恢复到正常状态
    protected void onRefreshDone(boolean success, String msg) {
        // Both indicators are completed because either pull direction may have started this
        // request.
        pullRefreshView.onPullDownRefreshComplete();
        pullRefreshView.onPullUpRefreshComplete();
        // The time is saved only on success, so after a failure the old time stays and the next
        // refreshIfStale can still retry.
        if (success) saveRefreshTime();
    }

    //保存本次刷新的时间点
    private void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored in seconds to match the arithmetic in refreshIfStale.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(refreshTimeKey, lastRefreshTime);
        pullRefreshView.setLastUpdatedLabel(label);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pullRefreshView != null) {
            pullRefreshView.onPullDownRefreshComplete();
            pullRefreshView.onPullUpRefreshComplete();
        }
    }

    protected K loadLocalData() {
        return (K) AppUtil.loadDataFromLocate(currentActivity, fileKey);
    }

    protected void saveLocalData(final K data) {
        // A new thread per save keeps the file write off the main thread. It quits after handling
        // its single message.
        final HandlerThread thread = new HandlerThread("save");
        thread.start();
        new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AppUtil.saveDataToLocate(currentActivity, fileKey, data);
                thread.quit();
            }
        }.sendEmptyMessage(1);
    }

    @Override
    public void reloadData() {
        refreshIfStale(false);
    }

    protected void refreshIfStale(boolean forceRefresh) {
        // Before initView there is no list view, so the call does nothing.
        if (pullRefreshView == null) return;
        // With lastRefreshTime 1000 and now 1301 s, interval is 301 > 300 and the list refreshes.
        // At 1200 s, interval is 200 and it refreshes only when forced.
        long interval = (System.currentTimeMillis() / 1000) - lastRefreshTime;
        boolean needReload = (interval > 5 * 60);  //超过五分钟就刷新一下
        if (needReload || (lastRefreshTime == 0) || forceRefresh) {
            pullRefreshView.doPullRefreshing(true, 50);
        }
    }

    protected boolean hasData() {
        return (getItemCount() > 0) || slideView.isSliding();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases refreshView) {
        // Skipped when the fragment has no activity, since the loaders and toasts need it.
        if (currentActivity == null) return;
        isRefreshing = false;
        // page above 1 means an earlier load advanced it, so the next page is requested; otherwise
        // page 1 is loaded.
        if (page > 1) {
            loadNextPage();
        } else {
            loadFirstPage();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases refreshView) {
        if (currentActivity == null) return;
        isRefreshing = true;
        loadFirstPage();
    }

    @Override
    public void onSingleTouch(int position) {
        openDetail(currentActivity, false, position);
    }

    protected void openItemWithTransition(View view, int position) {
        NewItem item = getItem(position);
        ReadedItemDao.markRead(currentActivity, view, item);
        openDetail(currentActivity, true, position);
    }

    protected void openDetail(Context context, boolean withTransition, int clickPosition) {
        // Without a network only a toast is shown and nothing opens.
        if (!AppUtil.isNetworkAvailable(context)) {
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.nonet));
            return;
        }
        List<NewItem> remoteList = new ArrayList<>();
        List<NewItem> newList = getItems();
        SlideNewsEntity slideData = getSlideEntity();
        if (slideData != null && slideData.getLists() != null) {
            List<NewItem> slideList = new ArrayList<>();
            slideList.addAll(slideData.getLists());
            // Slides come before list items in the combined list. Only positions from
            // openItemWithTransition are shifted by the slide count; positions from onSingleTouch
            // are used as they are.
            if (withTransition) clickPosition += slideList.size();
            remoteList.addAll(slideList);
        }
        remoteList.addAll(newList);
        // With 3 slides and a transition click on list row 2, clickPosition becomes 5, which is
        // that row in the combined list.
        NewItem item = remoteList.get(clickPosition);
        // Root menu id and page source are set only on the clicked item before the combined list
        // goes to the detail activity.
        item.setRootMenuId(menuEntity.getParentid());
        item.setPageSource(pageSource);
        ActivityUtils.startNewsDetailActivity(currentActivity, clickPosition, remoteList);
    }

    protected SlideNewsEntity getSlideEntity() {
        return this.slideView.getSlideEntity();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        resumeSlideView();
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        resumeSlideView();
    }

    protected void resumeSlideView() {
        if (this.slideView != null) this.slideView.startSlide();
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        // Both tab pause and fragment pause also pause the shared video player along with the
        // slides.
        IjkVideoPlayerManager.getInstance().onPause();
        pauseSlideView();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        IjkVideoPlayerManager.getInstance().onPause();
        pauseSlideView();
    }

    protected void pauseSlideView() {
        if (this.slideView != null) this.slideView.stopSlide();
    }

}
