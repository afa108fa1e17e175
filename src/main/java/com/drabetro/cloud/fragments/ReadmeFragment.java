/*
 * Shows one menu's readme content, a slide header plus a list, taking it from a local cache first
 * and then from the network. The first pull-down goes to loadLocalCache. It reads the cached
 * entity and read ids on a background HandlerThread, then tells the main-thread handler either to
 * request the network or to show the cache. Later pull-downs go straight to loadData. Both sources
 * end in showResult, which fills the slide view and adapter from the shared readmeEntity field and
 * writes that field back to the cache. The refresh time is stored in seconds per menu and decides
 * whether the cache is still fresh.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.drabetro.cloud.adapters.ReadmeAdapter;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.entities.ReadmeEntity;
import com.drabetro.cloud.listener.SingleTouchListener;
import com.drabetro.cloud.views.BaseSlideNewsView;
import com.drabetro.cloud.views.CardSlideNewsView;
import com.drabetro.cloud.views.FiveSlideNewsView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.SlideNewsView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AppUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshRecyclerView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import java.util.ArrayList;
import java.util.List;

public class ReadmeFragment extends BaseFragment implements SingleTouchListener, PullToRefreshBases.OnRefreshListener<RecyclerViewWithHeaderFooter> {
    private BaseSlideNewsView slideView;
    private ReadmeEntity readmeEntity;
    private int menuId;
    /**
     * Seconds since the epoch of the last successful network load; 0 when none is stored.
     */
    private long lastRefreshTime;
    /**
     * Base of the key; the menu id is appended, so each menu keeps its own refresh time.
     */
    private final String refreshKey = "readme_refresh_time";
    /**
     * Ids loaded from the cache and handed to the adapter; a missing entry becomes an empty list.
     */
    private ArrayList<String> readIds;
    private String pageSource;

    /**
     * Kept so that onDestroy can cancel a request that is still running.
     */
    private OpenCmsClient request;
    private ReadmeAdapter adapter;

    private PullToRefreshRecyclerView refreshView = null;
    private RecyclerViewWithHeaderFooter recyclerView = null;
    private LoadingView loadingView = null;

    /**
     * Only the very first pull-down reads the cache; that pull clears this flag.
     */
    private boolean firstLoad = true;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_readme;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (getArguments() != null) {
            menuId = getArguments().getInt("menu_id");
            pageSource = getArguments().getString("pageSource");
        }
    }

    @Override
    protected void initView(View rootView) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry goes through a pull-down started from code, so it reaches
                // onPullDownToRefresh just like a user pull.
                loadingView.setVisibility(View.GONE);
                refreshView.doPullRefreshing(true, 100);
            }
        });
        refreshView = (PullToRefreshRecyclerView) findView(R.id.pull_to_recyclerview);
        // Both load-more modes are off, so content changes only by pulling down.
        refreshView.setScrollLoadEnabled(false);
        refreshView.setPullLoadEnabled(false);
        refreshView.setOnRefreshListener(this);
        recyclerView = refreshView.getRefreshableView();
        slideView = createSlideView();
        // The slide view is wrapped in a LinearLayout, and that layout is the header added to the
        // list.
        LinearLayout layout = new LinearLayout(currentActivity);
        layout.addView(slideView);
        recyclerView.addHeaderView(layout);
        slideView.setSingleTouchListener(this);

        adapter = new ReadmeAdapter(currentActivity, pageSource);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A template value of 5 gives FiveSlideNewsView, 4 gives CardSlideNewsView, and any other
     * value gives SlideNewsView.
     */
    private BaseSlideNewsView createSlideView() {
        int templates = TemplateManager.getTemplates(currentActivity);
        if (templates == 5) {
            return new FiveSlideNewsView(currentActivity);
        } else if (templates == 4) {
            return new CardSlideNewsView(currentActivity);
        } else {
            return new SlideNewsView(currentActivity);
        }
    }

    @Override
    protected void afterViewInit() {
        // Read before the pull starts, so loadLocalCache can compare it with the clock; multiplied
        // by 1000 for the millisecond formatter.
        lastRefreshTime = XmlUtils.getInstance(currentActivity).getKeyLongValue(refreshKey + "_" + menuId, 0);
        String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
        refreshView.setLastUpdatedLabel(label);
        refreshView.doPullRefreshing(true, 100);
    }

    private void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(currentActivity).saveKey(refreshKey + "_" + menuId, lastRefreshTime);
        if (refreshView != null){
            refreshView.setLastUpdatedLabel(label);
        }
    }

    /**
     * Returns at once when a load is already marked as running. loadType does not change the
     * request, since the same list is fetched either way; it only steers failure handling in
     * showResult.
     */
    private void loadData(int loadType) {
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);
        request = CTMediaCloudRequest.getInstance().requestReadmeList(menuId, ReadmeEntity
                .class, new CmsSubscriber<ReadmeEntity>(currentActivity) {
            @Override
            public void onSuccess(ReadmeEntity readmeEntity) {
                handleSuccess(readmeEntity);
            }

            public void handleSuccess(final ReadmeEntity obj) {
                // A null response also replaces the held entity, so showResult then reports no
                // data.
                readmeEntity = obj;
                showResult(true, loadType);
                //保存刷新时间
                saveRefreshTime();
            }

            @Override
            public void onFailure(String message) {
                showResult(false, loadType);
            }
        });
    }

    /**
     * On success the entity is also cached. When the first page fails, already held content is
     * shown again and the retry screen appears only when there is none. In every case the pull
     * completes; the refresh time is saved only after a successful network load.
     */
    private void showResult(boolean success, int loadType) {
        if (success) {
            if (readmeEntity == null) {
                loadingView.showNoData();
            } else {
                // The slide counts as empty when it is missing, has no list, or its list has no
                // entries.
                boolean isSlideEmpty = readmeEntity.getSlides() == null || readmeEntity.getSlides()
                        .getLists() == null || readmeEntity.getSlides().getLists().size() == 0;
                boolean isListEmpty = readmeEntity.getLists() == null || readmeEntity.getLists().size() == 0;
                // No-data is shown only when both the slide and the list are empty; either one
                // alone is enough to fill the views.
                if (isListEmpty && isSlideEmpty) {
                    loadingView.showNoData();
                } else {
                    loadingView.hide();
                    fillAdapter();
                }
                saveLocalEntity();
            }
        } else {
            // After a failed first-page load, any entity still held is drawn again.
            if (loadType == LOAD_TYPE_FIRST_PAGE) {
                if (readmeEntity != null) {
                    fillAdapter();
                } else {
                    loadingView.showLoadFailed();
                }
            } else {
                // A failed refresh while content is already present just hides the loading view
                // and keeps the rows.
                loadingView.hide();
            }
        }
        //停止刷新
        if (refreshView != null) {
            refreshView.onPullDownRefreshComplete();
        }
    }

    /**
     * The rows are always cleared before adding, so each fill replaces the list; a null slide
     * entity is passed on as it is.
     */
    private void fillAdapter() {
        slideView.setSlideEntity(readmeEntity.getSlides());
        if (readmeEntity.getLists() == null) {
            adapter.clearData();
        } else {
            adapter.clearData();
            adapter.addData(readmeEntity.getLists());
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
        // The first pull reads the cache instead of the network. Later, with no entity held, the
        // load counts as a first page, so a failure can show the retry screen; with an entity
        // held, a failure keeps it on screen.
        if (firstLoad) {
            firstLoad = false;
            loadLocalCache();
        } else if (readmeEntity == null) {
            loadData(LOAD_TYPE_FIRST_PAGE);
        } else {
            loadData(LOAD_TYPE_NEXT_PAGE);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<RecyclerViewWithHeaderFooter> refreshView) {
    }

    @Override
    public void onSingleTouch(int position) {
        if (readmeEntity == null || readmeEntity.getSlides() == null) {
            return;
        }
        // The slide items are copied, and only the copy's tapped entry gets pageSource before the
        // detail screen opens at that position.
        List<NewItem> lists = new ArrayList<NewItem>();
        lists.addAll(readmeEntity.getSlides().getLists());
        lists.get(position).setPageSource(pageSource);
        ActivityUtils.startNewsDetailActivity(currentActivity, position, lists);
    }

    /**
     * Writes the current readmeEntity under "readme_entity_" plus the menu id on a one-shot
     * background thread, which quits after its single message. The field is read when the message
     * runs, not when this method is called.
     */
    private void saveLocalEntity() {
        final HandlerThread thread = new HandlerThread("save_local");
        thread.start();
        new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String key = "readme_entity_" + menuId;
                AppUtil.saveDataToLocate(currentActivity, key, readmeEntity);
                thread.quit();
            }
        }.sendEmptyMessage(0);
    }

    private void loadLocalCache() {
        final HandlerThread thread = new HandlerThread("query_local");
        thread.start();
        new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                final String readmeKey = "readme_entity_" + menuId;
                final String readIdsKey = "readme_readid_list_" + menuId;
                // Either value can be null when nothing was saved for this menu.
                readmeEntity = (ReadmeEntity) AppUtil.loadDataFromLocate(currentActivity, readmeKey);
                readIds = (ArrayList<String>) AppUtil.loadDataFromLocate(currentActivity, readIdsKey);
                if (readIds == null) {
                    readIds = new ArrayList<>();
                }
                adapter.setReadIds(readIds, menuId);
                long now = System.currentTimeMillis() / 1000;
                long diff = now - lastRefreshTime;
                Message message = Message.obtain();
                // The network is asked only when it is available and the cache is missing, older
                // than 300 seconds, or no refresh time is stored. For example, with a cache saved
                // 200 seconds ago the cache is shown; at 400 seconds a request is made. Offline
                // with no cache, the cache path leads showResult to no-data.
                if (AppUtil.isNetworkAvailable(currentActivity) && (readmeEntity == null || diff > 300 || lastRefreshTime == 0)) {
                    message.what = MSG_REQUEST_NETWORK;
                    handler.sendMessage(message);
                } else {
                    message.what = MSG_SHOW_CACHE;
                    handler.sendMessage(message);
                }
                // The decision is posted to the main-looper handler, which fills the views from
                // there.
                thread.quit();
            }
        }.sendEmptyMessage(0);
    }

    private final int MSG_REQUEST_NETWORK = 100;
    private final int MSG_SHOW_CACHE = 101;
    private final int LOAD_TYPE_FIRST_PAGE = 1;
    private final int LOAD_TYPE_NEXT_PAGE = 2;

    /**
     * Runs on the main thread and carries out the choice made in loadLocalCache.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A missing or stale cache leads to a first-page network load, so a failure there
                // can fall back to the cached entity.
                case MSG_REQUEST_NETWORK:
                    loadData(LOAD_TYPE_FIRST_PAGE);
                    break;
                case MSG_SHOW_CACHE:
                    // Cached content goes through the success path, which also saves it again.
                    showResult(true, LOAD_TYPE_FIRST_PAGE);
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request stored by the last loadData call.
        cancelApiRequest(request);
    }

    @Override
    public void onTabResumeFragment() {
        super.onTabResumeFragment();
        // The slide view starts on tab and fragment resume and stops on the matching pause
        // callbacks below. The null checks cover calls made before initView has run.
        if (slideView != null){
            slideView.startSlide();
        }
    }

    @Override
    public void onTabPauseFragment() {
        super.onTabPauseFragment();
        if (slideView != null){
            slideView.stopSlide();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        if (slideView != null){
            slideView.stopSlide();
        }
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        if (slideView != null){
            slideView.startSlide();
        }
    }

    @Override
    public void onClick(View view) {

    }
}
