/*
 * Shows a live event's chat messages in a reverse pull-to-refresh list and polls for newer ones.
 * Every load goes through loadMessages, which asks CTMediaCloudRequest for messages relative to an
 * anchor message taken from the adapter. Pull-down and the polling task fetch newer messages
 * (direction 0), and pull-up fetches older ones (direction 1). After each response, success or
 * failure, the list's refresh state is updated and the poll is rescheduled ten seconds later.
 * Non-empty results are reversed, added to the adapter and their texts forwarded to the
 * LiveStateListener. onDestroy cancels the request and removes the pending poll.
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
import com.drabetro.cloud.entities.LiveMetaDataEntity;
import com.drabetro.cloud.listener.LiveStateListener;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsBackgroundSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.ReversePullToRefreshListView;

import java.util.Collections;

public class LiveChatFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView> {

    private LiveMessageAdapter adapter;
    private LoadingView loadingView;
    private LiveStateListener listener;
    private ListView contentListView;
    private ReversePullToRefreshListView listView;
    private int liveId;
    private String contentId;
    private String shareSiteId;
    private OpenCmsClient client;
    /**
     * Carries the single pending refreshTask.
     */
    private Handler handler = new Handler();
    /**
     * Polling task: loading newest messages leads back to scheduleRefresh, which keeps the loop
     * going until onDestroy clears it.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            loadMessages(0);
        }
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        liveId = getArguments().getInt("liveId");
        contentId = getArguments().getString("contentid");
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
        // Older messages load through scrolling rather than a pull gesture.
        listView.setScrollLoadEnabled(true);
        listView.setPullLoadEnabled(false);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Hides the failure view before reloading newest messages.
                loadingView.hide();
                loadMessages(0);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Whenever the first row is visible while this tab is visible, the listener
                // receives onTabSelectedChange(2, false).
                if (firstVisibleItem == 0 && getUserVisibleHint()) {
                    if (listener != null) {
                        listener.onTabSelectedChange(2, false);
                    }
                }
            }
        });
        contentListView = listView.getRefreshableView();
        contentListView.setBackgroundResource(R.color.color_f0f0f0);
        // The adapter must exist before afterViewInit starts the first refresh, because
        // loadMessages reads its count.
        adapter = new LiveMessageAdapter(currentActivity, liveId);
        contentListView.setAdapter(adapter);
        findView(R.id.pull_to_load_footer_content).setBackgroundResource(R.color.color_f0f0f0);
    }

    @Override
    protected void afterViewInit() {
        // Starts the first load through the list's own pull-down path rather than calling
        // loadMessages directly.
        listView.doPullRefreshing(true, 50);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        // With no messages there is no anchor for older ones, so a pull-up falls back to loading
        // newest.
        if (adapter.getCount() == 0) {
            onPullDownToRefresh(refreshView);
        } else {
            loadMessages(1);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        loadMessages(0);
    }

    private void loadMessages(final int direction) {
        // The loading view's flag guards against overlapping requests; a call made while it
        // reports loading is dropped.
        if (loadingView.isLoading()) return;
        loadingView.setIsLoading(true);
        int messageId;
        if (adapter.getCount() > 0) {
            // Direction 0 anchors on the adapter's last item and direction 1 on its first; an
            // empty adapter sends 0.
            messageId = (direction == 0 ? adapter.getItem(adapter.getCount() - 1) : adapter.getItem(0)).getId(false);
        } else {
            messageId = 0;
        }
        client = CTMediaCloudRequest.getInstance().requestLiveContent(liveId, messageId, direction, shareSiteId, true, LiveContentEntity.class, new CmsBackgroundSubscriber<LiveContentEntity>(currentActivity) {
            @Override
            public void onSuccess(LiveContentEntity data) {
                handleEntity(data);
            }

            public void handleEntity(LiveContentEntity result) {
                updateRefreshState(result, direction);
                // The no-data view appears only when the response is empty and nothing is shown
                // yet; an empty poll on a filled list keeps the list.
                if (isEmpty(result) && adapter.getCount() == 0) {
                    loadingView.showNoData();
                } else {
                    loadingView.hide();
                    appendMessages(result, direction);
                }
                scheduleRefresh();
            }

            @Override
            public void onFailure(String reason) {
                // Passing null means a failed older-message load also marks no more data.
                updateRefreshState(null, direction);
                // A failure shows the error view only when the list is empty.
                if (adapter.getCount() == 0) {
                    loadingView.showLoadFailed();
                } else {
                    loadingView.hide();
                }
                scheduleRefresh();
            }
        });
    }

    private void appendMessages(LiveContentEntity result, int direction) {
        if (isEmpty(result)) return;
        // The response list is reversed in place, so the adapter and playShots both receive the
        // reversed order.
        Collections.reverse(result.getData());
        if (direction == 0) {
            if (listener != null) {
                // New messages notify the listener with onTabSelectedChange(2, true).
                listener.onTabSelectedChange(2, true);
            }
            adapter.addNewest(result.getData());
        } else {
            adapter.addOlder(result.getData());
        }

        if (listener != null) {
            listener.playShots(extractTexts(result));
        }
    }

    private String[] extractTexts(LiveContentEntity result) {
        if (result == null || result.getData() == null || result.getData().size() == 0)
            return new String[]{};
        String[] texts = new String[result.getData().size()];
        for (int i = 0; i < result.getData().size(); i++) {
            texts[i] = result.getData().get(i).getText();
        }
        return texts;
    }

    private void updateRefreshState(LiveContentEntity result, int direction) {
        listView.onPullDownRefreshComplete();
        listView.onPullUpRefreshComplete();
        if (direction == 1) {
            // Only older-message loads change hasMoreData: fewer than 5 messages, say 3, stops
            // further loads, while 5 or more keeps them on.
            if (isEmpty(result) || result.getData().size() < 5) {
                listView.setHasMoreData(false);  // give up when there is no more data
            } else {
                listView.setHasMoreData(true);
            }
        }
    }

    private boolean isEmpty(LiveContentEntity result) {
        return result == null || result.getData() == null || result.getData().size() == 0;
    }

    @Override
    public void onClick(View v) {

    }

    public void setLiveListener(LiveStateListener listener) {
        this.listener = listener;
    }

    public void scrollToTop() {
        if (listener != null) {
            listener.onTabSelectedChange(2, false);
        }
        contentListView.setSelection(0);
    }

    @Override
    public boolean isEnableLazyLoad() {
        return false;
    }

    private void scheduleRefresh() {
        // Removing first keeps at most one pending poll, although success, failure and retries all
        // reach this method.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 1000 * 10);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(client);
        if (handler != null) {
            // Clears the pending poll so the loop stops with the fragment.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
