/*
 * Lists the signed-in member's feedback in a pull-to-refresh list with scroll-to-load paging, and
 * opens FeedbackDetailActivity for a tapped entry. Every page request goes through
 * requestFeedback. Its callback replaces the list when page is 1 and appends otherwise, then
 * advances page and records hasNextPage. Both success and failure end in finishRefresh, which
 * stops the refresh indicators and saves the finish time. Pull-down resets page to 1, pull-up
 * loads only while hasNextPage holds, and the loading view's retry resets paging before requesting
 * again. The last refresh time is persisted in seconds under MYFEEDBACK_REFRESH_TIME, so the label
 * survives restarts.
 */
package com.drabetro.cloud.feedback;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.MyFeedbackEntity;
import com.drabetro.cloud.entities.MyFeedbackItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class MyFeedbackActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private LoadingView loadingView;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private MyFeedbackAdapter adapter;
    /**
     * Number of items asked for per request, sent to the server along with page.
     */
    private int pageSize = 15;
    /**
     * Next page number to request; 0 until a pull-down or retry sets it to 1, and incremented
     * after each non-empty response.
     */
    private int page;
    /**
     * Copied from the last non-empty response; it is false until then, which blocks pull-up
     * loading.
     */
    private boolean hasNextPage;

    private long lastRefreshTime = 0; // 上次刷新结束的时间(秒)

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.my_feedback);
        findView(R.id.title_left).setOnClickListener(this);
        loadingView = (LoadingView) findView(R.id.loading_view);
        refreshListView = (PullToRefreshListView) findView(R.id.pull_to_refresh_listView);
        // The pull-up gesture is off; further pages come from scroll loading instead.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(new RefreshListener());
        // Universal Image Loader's listener pauses image loading while the list is scrolled and
        // flung.
        refreshListView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, true));
        listView = refreshListView.getRefreshableView();
        // A BitmapDrawable with no bitmap draws nothing, so tapped rows show no highlight.
        listView.setSelector(new BitmapDrawable());
        adapter = new MyFeedbackAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected void afterViewInit() {
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry starts over from the first page and clears the remembered time before
                // requesting.
                page = 1;
                lastRefreshTime = 0;
                requestData();
            }
        });
        // The stored value is in seconds, so it is multiplied by 1000 to get the milliseconds the
        // label formatter takes; it is 0 when nothing was saved.
        lastRefreshTime = XmlUtils.getInstance(this).getKeyLongValue(
                "MYFEEDBACK_REFRESH_TIME", 0L);
        if (refreshListView != null) {
            String label = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
            refreshListView.setLastUpdatedLabel(label);
        }
        // Triggers a pull-down refresh from code rather than from a user gesture.
        refreshListView.doPullRefreshing(true, 50L);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_my_suggestion;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void requestData() {
        // Ignores a second request while the loading view is already showing; the pull listeners
        // call requestFeedback directly and skip this check.
        if (loadingView.isLoading()) return;

        loadingView.showLoading();
        requestFeedback();
    }

    private void requestFeedback() {
        CTMediaCloudRequest.getInstance().requestMyFeedback(
                AccountUtils.getMemberId(this), page, pageSize, MyFeedbackEntity.class,
                new CmsSubscriber<MyFeedbackEntity>(this) {
                    @Override
                    public void onSuccess(MyFeedbackEntity data) {
                        handleResult(data);
                    }

                    public void handleResult(MyFeedbackEntity result) {
                        // A null result or a total of 0 shows the no-data layout on any page and
                        // leaves page unchanged.
                        if (result != null && result.getTotal() > 0) {
                            loadingView.hide();
                            hasNextPage = result.isNextpage();
                            // On the first load, page 1 replaces the list and page becomes 2. A
                            // later scroll load with hasNextPage true requests page 2, appends it,
                            // and moves page to 3.
                            if (page == 1) {
                                adapter.setList(activity, result.getInfos());
                            } else {
                                adapter.appendList(result.getInfos());
                            }
                            page++;
                        } else {
                            loadingView.setNoDataLayout(R.string.no_feedback_data);
                        }
                        finishRefresh();
                    }

                    @Override
                    public void onFailure(String error) {
                        // page is not advanced on failure, so the next attempt asks for the same
                        // page.
                        loadingView.showLoadFailed();
                        finishRefresh();
                    }
                }
        );
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left) {
            finishActi(activity, 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyFeedbackItemEntity feedbackItem = adapter.getItem(position);
        Intent intent = new Intent(activity, FeedbackDetailActivity.class);
        // The key must match the one FeedbackDetailActivity reads in initData; the entity is
        // passed as a Serializable extra.
        intent.putExtra("MyFeedbackItemEntity", feedbackItem);
        startActivity(intent);
    }

    private void finishRefresh() {
        // Both indicators are completed because the callback does not track which gesture started
        // the request.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        saveRefreshTime();
    }

    /**
     * 保存当前刷新时间
     */
    private void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        // Saved in seconds, matching the multiplication by 1000 when afterViewInit reads it back.
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(this).saveKey(
                "MYFEEDBACK_REFRESH_TIME", lastRefreshTime);
        refreshListView.setLastUpdatedLabel(label);
    }

    private class RefreshListener implements PullToRefreshBases.OnRefreshListener<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
            page = 1;
            requestFeedback();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
            // With no next page, no request is made; the indicators are completed at once and the
            // view is told there is no more data.
            if (hasNextPage) {
                requestFeedback();
            } else {
                refreshListView.onPullDownRefreshComplete();
                refreshListView.onPullUpRefreshComplete();
                refreshListView.setHasMoreData(false);
            }
        }
    }
}
