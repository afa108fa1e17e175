/*
 * Loads the live event's studio posts in pages through requestLiveRoomContent and adds them to a
 * LiveMessageAdapter, with the newest at the end of the list. All loads go through loadPosts,
 * which refuses to start while the LoadingView reports a load in progress. Every answer, success
 * or failure, ends the pull indicators and reschedules refreshTask, so a poll for newer posts
 * keeps running every 10 s until onDestroy removes it. New posts are passed to the listener as
 * danmaku texts, and new posts from a newer load also raise the tab's mark.
 */
package com.drabetro.cloud.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.drabetro.cloud.adapters.LiveMessageAdapter;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.LiveContentEntity;
import com.drabetro.cloud.listener.LiveStateListener;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.ReversePullToRefreshListView;

import java.util.Collections;

/**
 * The studio tab (tab type 1) of the live screen: the posts the studio publishes during the live
 * event (the server's live "post" module), shown like the chat tab. Pulling loads the newest or
 * older posts, and the newest are asked for again 10 s after every answer. New posts mark the tab
 * and go over the video as danmaku through the {@link LiveStateListener}.
 */
public class LiveStudioFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView> {
    /**
     * The number this tab passes to the listener so the live screen knows which tab's mark to
     * change.
     */
    private static final int TAB_TYPE = 1;

    private LiveMessageAdapter adapter;
    private LoadingView loadingView;
    private LiveStateListener listener;
    private ListView contentListView;
    private ReversePullToRefreshListView listView;
    private int liveId;
    private String shareSiteId;
    private OpenCmsClient client;
    /**
     * Runs on the thread that creates the fragment; refreshTask always asks for newer posts
     * (direction 0).
     */
    private Handler handler = new Handler();
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadPosts(0);
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        // liveId must be read here, because initView builds the adapter with it.
        liveId = getArguments().getInt("liveId");
        shareSiteId = getArguments().getString("shareSiteId");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_chat_fragment;
    }

    @Override
    protected void initView(View view) {
        listView = findView(R.id.live_pull_listview);
        listView.setOnRefreshListener(this);
        listView.setLastUpdatedLabel("");
        // Older posts are loaded by scrolling to the end of the list rather than by a pull
        // gesture.
        listView.setScrollLoadEnabled(true);
        listView.setPullLoadEnabled(false);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadingView.hide();
                loadPosts(0);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The top of the list is in sight: the tab's mark goes.
                if (firstVisibleItem == 0 && getUserVisibleHint() && listener != null) {
                    listener.onTabSelectedChange(TAB_TYPE, false);
                }
            }
        });
        contentListView = listView.getRefreshableView();
        contentListView.setBackgroundResource(R.color.color_f0f0f0);
        adapter = new LiveMessageAdapter(currentActivity, liveId);
        contentListView.setAdapter(adapter);
        findView(R.id.pull_to_load_footer_content).setBackgroundResource(R.color.color_f0f0f0);
    }

    @Override
    protected void afterViewInit() {
        // Starts a pull-down refresh, and its callback onPullDownToRefresh does the first load.
        listView.doPullRefreshing(true, 50);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // An empty list has no oldest post to page back from, so this load is treated as a load of
        // the newest posts.
        if (adapter.getCount() == 0) {
            onPullDownToRefresh(refreshView);
        } else {
            loadPosts(1);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        loadPosts(0);
    }

    /**
     * direction 0 asks for the posts after the newest shown, 1 for those before the oldest.
     */
    private void loadPosts(final int direction) {
        // A tap on retry, a pull or the timer that comes while a load is running is dropped.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.setIsLoading(true);
        // The id sent is 0 when the list is empty, otherwise the last row for direction 0 or the
        // first row for direction 1; with rows 7 to 12 from top to bottom, direction 0 sends 12
        // and direction 1 sends 7.
        int postId = 0;
        if (adapter.getCount() > 0) {
            postId = (direction == 0 ? adapter.getItem(adapter.getCount() - 1) : adapter.getItem(0)).getId();
        }
        client = CTMediaCloudRequest.getInstance().requestLiveRoomContent(liveId, postId, direction, shareSiteId,
                LiveContentEntity.class, new CmsBackgroundSubscriber<LiveContentEntity>(currentActivity) {
                    @Override
                    public void onSuccess(LiveContentEntity result) {
                        updateRefreshState(result, direction);
                        // The no-data view appears only when the answer is empty and nothing is
                        // shown yet; an empty answer on a filled list just hides the loading view.
                        if (isEmpty(result) && adapter.getCount() == 0) {
                            loadingView.showNoData();
                        } else {
                            loadingView.hide();
                            appendPosts(result, direction);
                        }
                        scheduleRefresh();
                    }

                    @Override
                    public void onFailure(String message) {
                        updateRefreshState(null, direction);
                        // The failure view appears only while the list is empty; otherwise the
                        // posts already shown stay visible.
                        if (adapter.getCount() == 0) {
                            loadingView.showLoadFailed();
                        } else {
                            loadingView.hide();
                        }
                        scheduleRefresh();
                    }
                });
    }

    private void appendPosts(LiveContentEntity result, int direction) {
        if (isEmpty(result)) {
            return;
        }
        // Each answer is put in the order of the list before it is added, as on the chat tab.
        Collections.reverse(result.getData());
        // Only newer posts mark the tab; older ones are added at the top without a mark.
        if (direction == 0) {
            if (listener != null) {
                listener.onTabSelectedChange(TAB_TYPE, true);
            }
            adapter.addNewest(result.getData());
        } else {
            adapter.addOlder(result.getData());
        }
        if (listener != null) {
            // Posts from both directions are sent as danmaku, in the order they were added.
            String[] texts = new String[result.getData().size()];
            for (int i = 0; i < texts.length; i++) {
                texts[i] = result.getData().get(i).getText();
            }
            listener.playShots(texts);
        }
    }

    private void updateRefreshState(LiveContentEntity result, int direction) {
        // Both indicators are ended because either gesture may have started the load.
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        if (direction == 1) {
            // A page of fewer than 5 older posts is the last one.
            listView.setHasMoreData(!isEmpty(result) && result.getData().size() >= 5);
        }
    }

    private boolean isEmpty(LiveContentEntity result) {
        return result == null || result.getData() == null || result.getData().isEmpty();
    }

    private void scheduleRefresh() {
        // Removing the pending task first means no more than one refresh is ever queued, so fast
        // answers don't stack up timers.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 1000 * 10);
    }

    public void setLiveStateListener(LiveStateListener listener) {
        this.listener = listener;
    }

    /**
     * The studio tab was tapped while shown: back to the top of the list, and the tab's mark goes.
     */
    public void onReselected() {
        if (listener != null) {
            listener.onTabSelectedChange(TAB_TYPE, false);
        }
        if (contentListView != null) {
            // Guarded because the tab can be reselected before initView has set the list.
            contentListView.setSelection(0);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The request is cancelled and every queued refreshTask is removed, so nothing loads after
        // the fragment is gone.
        cancelApiRequest(client);
        handler.removeCallbacksAndMessages(null);
    }
}
