/*
 * Base fragment for one menu's personalised screen, made of a slide header plus grouped lists that
 * subclasses render. On start it reads the locally saved entity on an io thread and shows it on
 * the main thread. With no saved entity it fetches from the network at once. With one, it renders
 * it and then refreshes only when the stored refresh time is stale. Each successful network result
 * replaces the shown data and is written back to local storage on a one-shot background thread.
 * The refresh time is stored under the menu id. Child taps are dispatched by type to a service
 * opener, the news detail screen, or an official account's detail or follow request.
 */
package com.drabetro.cloud.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;

import com.drabetro.cloud.helper.NewsItemOpener;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.dao.ReadedItemDao;
import com.drabetro.cloud.entities.IndividuationEntity;
import com.drabetro.cloud.entities.IndividuationListEntity;
import com.drabetro.cloud.entities.IndividuationService;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.LocationUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public abstract class BaseIndividuationFragment<T extends View> extends BaseFragment implements SingleTouchListener {
    /**
     * Stays 0 when no menu entity was passed in the arguments.
     */
    protected int listId = 0;
    protected MenuChildEntity menuEntity;
    protected PullToRefreshBases<T> refreshView;
    protected BaseSlideNewsView slideView;
    private String menuId;
    /**
     * If no menu entity was passed, menuId is null and Java string concatenation makes this key
     * end in "null", so such fragments all share one cache entry.
     */
    private String entityCacheKey;
    /**
     * Entity currently on screen, from the local cache or the network; onFailure checks it to
     * decide whether to keep old content or show the no-data state.
     */
    private IndividuationEntity cachedEntity;
    /**
     * Seconds since the epoch, 0 meaning never refreshed; reloadData compares it against the
     * current time in seconds.
     */
    private long lastRefreshTime = 0;
    private LoadingView loadingView;

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            menuEntity = (MenuChildEntity) getArguments().getSerializable("entity");
        }
        if (menuEntity != null) {
            menuId = String.valueOf(menuEntity.getMenuid());
            listId = menuEntity.getListid();
        }

        entityCacheKey = "individuation_entity_" + menuId;
    }

    @Override
    protected void initView(View rootView) {
        loadingView = findView(R.id.loading_view);

        refreshView = findView(R.id.individuation_pull_refreshview);
        // Only pull-down refresh is used; both load-more paths are turned off.
        refreshView.setPullLoadEnabled(false);
        refreshView.setScrollLoadEnabled(false);
        refreshView.setOnRefreshListener(new PullRefreshHandler());

        // Subclasses must be able to build the slide view by this point, since the touch listener
        // is attached right away.
        slideView = createSlideView();
        slideView.setSingleTouchListener(this);
    }

    @Override
    protected void afterViewInit() {
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadData(1);
            }
        });

        // Show the locally cached entity first, loaded off the main thread
        Observable.create(new Observable.OnSubscribe<IndividuationEntity>() {
            @Override
            public void call(Subscriber<? super IndividuationEntity> subscriber) {
                subscribeEntity(subscriber);
            }

            public void subscribeEntity(Subscriber<? super IndividuationEntity> subscriber) {
                IndividuationEntity cacheEntity = loadEntityFromLocal();
                subscriber.onNext(cacheEntity);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loadingView.showLoading();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(Object o) {
                        onEntityLoaded((IndividuationEntity) o);
                    }

                    public void onEntityLoaded(IndividuationEntity entity) {
                        showEntity(entity);
                    }
                });

        // Stored in seconds under the menu id, so it is multiplied by 1000 for the millisecond
        // formatter; an absent value gives 0.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(menuId, 0);

        if (refreshView != null) {
            String showText = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshView.setLastUpdatedLabel(showText);
        }
    }

    // showLoadingViewType 1 shows the loading view, any other value hides it
    private void loadData(final int showLoadingViewType) {
        // Skips the request while the loading view is in its loading state, which is why
        // showEntity hides it before calling loadData(1).
        if (loadingView.isLoading())
            return;

        // Type 1 (first load, retry) shows the spinner. Type 2 (pull-down) hides the loading view
        // and leaves current content visible under the refresh header.
        if (showLoadingViewType == 1)
            loadingView.showLoading();
        else
            loadingView.setVisibility(View.GONE);

        CmsSubscriber<IndividuationEntity> subscriber = new CmsSubscriber<IndividuationEntity>(currentActivity) {
            @Override
            public void onSuccess(IndividuationEntity entity) {
                handleEntity(entity);
            }

            @Override
            public void onFailure(String msg) {
                finishRefresh(false);

                // A failed refresh keeps showing earlier content; the empty state appears only if
                // nothing was ever shown.
                if (cachedEntity == null)
                    loadingView.showNoData();
            }

            public void handleEntity(IndividuationEntity entity) {
                // The refresh time is saved even when the server returns null, because
                // finishRefresh(true) runs before the null check.
                finishRefresh(true);

                if (entity == null) {
                    loadingView.showNoData();
                    return;
                }

                cachedEntity = entity;

                loadingView.hide();
                renderLists(entity.getLists());
                slideView.setSlideEntity(entity.getSlide());

                // Persisted only after rendering, so the next launch starts from the latest
                // successful result.
                saveEntityToLocal(entity);
            }
        };

        CTMediaCloudRequest.getInstance().requestIndividuationData(
                menuId, AccountUtils.getMemberId(currentActivity),
                LocationUtils.getInstance().getAreas(), IndividuationEntity.class,
                subscriber);
    }

    /**
     * Both directions are completed even though pull-up loading is disabled, so the header never
     * stays stuck in its refreshing state.
     */
    private void finishRefresh(boolean success) {
        refreshView.onPullDownRefreshComplete();
        refreshView.onPullUpRefreshComplete();

        if (success)
            saveRefreshTime();
    }

    private void saveRefreshTime() {
        String dateTimeString = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Stored in seconds, matching the unit reloadData uses for its 300-second staleness check.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(menuId, lastRefreshTime);
        refreshView.setLastUpdatedLabel(dateTimeString);
    }

    /**
     * Creates a new HandlerThread per save; the single posted message writes the entity and then
     * quits the thread, so no looper outlives the write.
     */
    private void saveEntityToLocal(final IndividuationEntity entity) {
        final HandlerThread thread = new HandlerThread("save_individuation");
        thread.start();
        Handler handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                AppUtil.saveDataToLocate(currentActivity, entityCacheKey, entity);

                thread.quit();
            }
        };
        handler.sendEmptyMessage(0);
    }

    private IndividuationEntity loadEntityFromLocal() {
        return (IndividuationEntity) AppUtil.loadDataFromLocate(currentActivity, entityCacheKey);
    }

    private void showEntity(IndividuationEntity cacheEntity) {
        // Hiding first clears the loading state set in afterViewInit; otherwise the isLoading
        // guard in loadData would drop the network request.
        loadingView.hide();

        if (cacheEntity == null) {
            loadData(1);
        } else {
            cachedEntity = cacheEntity;
            renderLists(cacheEntity.getLists());
            slideView.setSlideEntity(cacheEntity.getSlide());

            // After cached content is shown, reloadData starts a pull refresh only if the last
            // refresh is older than 300 seconds.
            reloadData();
        }
    }

    /**
     * pos picks the list section and itemPos the item inside it. Type 1 opens a service, 2 opens
     * news, 3 handles an official account, and any other type is ignored.
     */
    public void onChildClick(int type, View anchor, int pos, int itemPos, boolean fromAttention) {
        if (getListEntities() == null || getListEntity(pos) == null)
            return;

        switch (type) {
            case 1: // service
                List<IndividuationService> services = getListEntity(pos).getService();
                if (services == null)
                    return;

                IndividuationService service = services.get(itemPos);
                openService(service);
                break;
            case 2: // news
                List<NewItem> newItems = getListEntity(pos).getLists();
                if (newItems == null)
                    return;

                // Marks the item read on its anchor view before the detail screen opens.
                ReadedItemDao.markRead(currentActivity, anchor, newItems.get(itemPos));

                openNewsDetail(true, newItems, itemPos);
                break;
            case 3: // official account
                List<PlatformDetailEntity> platformItems = getListEntity(pos).getCtmedia();
                if (platformItems == null)
                    return;

                // fromAttention means the follow control was tapped, so it sends a follow request
                // instead of opening the account page.
                if (fromAttention)
                    attentionPlatform(platformItems.get(itemPos), anchor);
                else
                    openPlatformDetail(platformItems.get(itemPos));

                break;
        }
    }

    private void openPlatformDetail(PlatformDetailEntity entity) {
        Intent it = new Intent(currentActivity, PublicPlatformDetailActivity.class);
        it.putExtra("accountid", entity.getAccountId());
        startActivity(it);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    private void attentionPlatform(PlatformDetailEntity entity, final View anchor) {
        CTMediaCloudRequest.getInstance().subscribeOA(
                AccountUtils.getMemberId(currentActivity), entity.getAccountId(),
                PlatformCommon.class, new CmsSubscriber<PlatformCommon>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformCommon platformCommon) {
                        onAttentionResult(platformCommon);
                    }

                    public void onAttentionResult(PlatformCommon platformCommon) {
                        // A data value of 1 reports a new follow; any other value shows the
                        // already-followed label. The follow control is hidden in both cases.
                        if (platformCommon.getData() == 1)
                            showToast(R.string.attention_success);
                        else
                            showToast(R.string.attentioned_label);

                        anchor.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String msg) {
                        showToast(R.string.attention_fail);
                    }
                });
    }

    /**
     * fromList picks between listData and a copy of the slide's items, and pos indexes that chosen
     * list. For example, onSingleTouch(2) opens slide item 2 with the whole slide list.
     */
    protected void openNewsDetail(boolean fromList, List<NewItem> listData, int pos) {
        if (AppUtil.isNetworkAvailable(currentActivity)) {
            if (listData == null)
                listData = new ArrayList<>();

            List<NewItem> sliceListData = new ArrayList<>();
            if (slideView != null && slideView.getSlideEntity() != null && slideView.getSlideEntity().getLists() != null)
                sliceListData.addAll(slideView.getSlideEntity().getLists());

            NewItem item = fromList ? listData.get(pos) : sliceListData.get(pos);
            // Tags the opened item with the parent id of this menu before launching.
            if (menuEntity != null)
                item.setRootMenuId(menuEntity.getParentid());

            ActivityUtils.startNewsDetailActivity(currentActivity, pos, fromList ? listData : sliceListData);
        } else
            ToastUtils.show(currentActivity, getString(R.string.nonet));
    }

    private void openService(IndividuationService service) {
        if (service == null)
            return;

        NewsItemOpener.open(currentActivity, service.getName(), service.getFrom(),
                service.getLocal(), "Service");
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSingleTouch(int pos) {
        // Slide taps have no list data, so the item comes from the slide entity.
        openNewsDetail(false, null, pos);
    }

    @Override
    public void reloadData() {
        super.reloadData();

        // Refresh automatically if never refreshed or the last refresh is older than 300 seconds
        if (refreshView != null)
            if (System.currentTimeMillis() / 1000 - lastRefreshTime > 300 || lastRefreshTime == 0)
                refreshView.doPullRefreshing(true, 50);
    }

    /**
     * Called once from initView to build the header slide view.
     */
    protected abstract BaseSlideNewsView createSlideView();

    /**
     * Receives the grouped lists from each cached or network entity; called again on every
     * refresh.
     */
    protected abstract void renderLists(List<IndividuationListEntity> listEntities);

    /**
     * onChildClick returns early when this gives null for the section index.
     */
    protected abstract IndividuationListEntity getListEntity(int pos);

    protected abstract List<IndividuationListEntity> getListEntities();

    /**
     * Pull-down uses loadData(2) so existing content stays visible during refresh; pull-up does
     * nothing.
     */
    private class PullRefreshHandler implements PullToRefreshBases.OnRefreshListener<T> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBases<T> refreshView) {
            loadData(2);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBases<T> refreshView) {
        }
    }
}
