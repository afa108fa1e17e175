/*
 * Pages through the member's comments 15 at a time. afterViewInit asks for page 1 behind the
 * loading view, and pull-down and retry both reset to page 1. Scrolling to the end asks for the
 * next page while the server reports there is one. Every request goes through requestComments,
 * whose callbacks share the page counter with the listeners, so an answer for a page that is no
 * longer current is dropped. finishRefresh closes both refresh indicators and stores the time of
 * each handled answer for the next label; tapping a row builds a NewItem and opens its detail
 * screen.
 */
package com.drabetro.cloud.activities;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.entities.MyCommentListEntity;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.ctmediacloud.util.XmlUtils;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * Paged list of the signed-in member's own comments, each with the item it was written on.
 * Tapping a row opens that item.
 */
public class MyCommentListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Preference key for the last refresh time, kept in seconds across visits.
     */
    private static final String REFRESH_TIME_KEY = "MYCOMMENT_REFRESH_TIME";

    private LoadingView loadingView;
    private PullToRefreshListView refreshListView;
    private CommentAdapter adapter;
    /**
     * 1-based; page 1 replaces the rows, later pages are appended.
     */
    private int page = 1;
    private final int pageSize = 15;
    /**
     * Set from the server's next-page flag after each page with rows. It is false until the first
     * page arrives, so an early pull-up only closes the indicator.
     */
    private boolean hasNextPage;
    private OpenCmsClient request;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_my_comment_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ((TitleView) findView(R.id.title_view)).setTitle(R.string.my_comments);
        loadingView = findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // A retry always starts over from page 1, because the retry layout is shown only
                // when page 1 fails.
                page = 1;
                loadingView.showLoading();
                requestComments();
            }
        });
        refreshListView = findView(R.id.pull_to_refresh_listView);
        // More rows load by scrolling to the end, not by pulling up past it.
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(new PullToRefreshBases.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
                page = 1;
                requestComments();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
                if (hasNextPage) {
                    requestComments();
                } else {
                    // Closes the indicator without a request when the last page is already shown.
                    finishRefresh();
                    refreshListView.setHasMoreData(false);
                }
            }
        });
        ListView listView = refreshListView.getRefreshableView();
        // An empty BitmapDrawable as the selector draws nothing, so rows show no press highlight.
        listView.setSelector(new BitmapDrawable());
        listView.setVerticalScrollBarEnabled(false);
        adapter = new CommentAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void afterViewInit() {
        // Stored in seconds.
        long lastRefreshTime = XmlUtils.getInstance(this).getKeyLongValue(REFRESH_TIME_KEY, 0L);
        // The stored seconds are turned back into milliseconds for the label; for example, 90
        // becomes 90000. With nothing stored, 0 is used.
        refreshListView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(lastRefreshTime * 1000));
        loadingView.showLoading();
        requestComments();
    }

    private void requestComments() {
        // Captured so the callbacks can tell whether page changed while this request was pending.
        // If a pull-down resets page to 1 during a page 3 request, the page 3 answer finds 3 != 1
        // and is dropped.
        final int requestedPage = page;
        // Overwrites the earlier handle, so onDestroy cancels only the latest request.
        request = CTMediaCloudRequest.getInstance().requestMyComments(AccountUtils.getMemberId(this), page, pageSize,
                MyCommentListEntity.class, new CmsSubscriber<MyCommentListEntity>(this) {
                    @Override
                    public void onSuccess(MyCommentListEntity result) {
                        if (requestedPage != page) {
                            return;
                        }
                        finishRefresh();
                        // An empty answer on page 1 clears the rows and shows the no-comments
                        // layout; on a later page the rows stay and only loading more stops. In
                        // both cases page is not advanced.
                        if (result == null || result.getLists() == null || result.getLists().isEmpty()) {
                            if (page == 1) {
                                adapter.setData(MyCommentListActivity.this, null);
                                loadingView.setNoDataLayout(R.string.no_comments);
                            }
                            refreshListView.setHasMoreData(false);
                            return;
                        }
                        loadingView.hide();
                        if (page == 1) {
                            // Page 1 hands the adapter a new ArrayList copy of the answer's list.
                            adapter.setData(MyCommentListActivity.this, new ArrayList<>(result.getLists()));
                        } else {
                            adapter.addData(result.getLists());
                        }
                        hasNextPage = result.isNextpage();
                        refreshListView.setHasMoreData(hasNextPage);
                        // Advanced only after a page with rows. After 15 rows on page 1, page is
                        // 2, and the next scroll to the end asks for rows 16 to 30.
                        page++;
                    }

                    @Override
                    public void onFailure(String message) {
                        if (requestedPage != page) {
                            return;
                        }
                        finishRefresh();
                        // A failed first page shows the retry layout. A failed later page keeps
                        // the rows, shows the message and leaves page unchanged, so the next
                        // scroll asks for the same page again.
                        if (page == 1) {
                            loadingView.showLoadFailed();
                        } else {
                            showToast(message);
                        }
                    }
                });
    }

    private void finishRefresh() {
        // Both indicators are closed, whichever one started the request.
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
        long now = System.currentTimeMillis();
        // The same instant is saved in seconds and shown from milliseconds.
        XmlUtils.getInstance(this).saveKey(REFRESH_TIME_KEY, now / 1000);
        refreshListView.setLastUpdatedLabel(TimerUtils.formatFreshDateTime(now));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the ids, title, site id and URL of the commented item are copied into the NewItem
        // passed to the detail screen.
        MyCommentListEntity.MyComment comment = adapter.getItem(position);
        NewItem item = new NewItem(comment.getContentid(), comment.getAppid());
        item.setTitle(comment.getTitle());
        item.setSiteid(comment.getSiteid());
        item.setUrl(comment.getUrl());
        ActivityUtils.startNewsDetailActivity(this, new Intent(), new Bundle(), item, false);
    }

    /**
     * No view on this screen has this as a click target; rows are handled in onItemClick.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the latest comments request if the screen goes away before it answers.
        cancelApiRequest(request);
    }

    /**
     * Rows of the member's comments.
     */
    private class CommentAdapter extends BaseListAdapter<MyCommentListEntity.MyComment> {

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new row is inflated only when the list offers none, and all
            // three texts are rewritten every time.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.adapter_my_comment_item, null);
            }
            MyCommentListEntity.MyComment comment = list.get(position);
            ((TextView) convertView.findViewById(R.id.adapter_my_comment_content)).setText(comment.getContent());
            ((TextView) convertView.findViewById(R.id.adapter_my_comment_title)).setText(comment.getTitle());
            ((TextView) convertView.findViewById(R.id.adapter_my_comment_created)).setText(comment.getCreated());
            return convertView;
        }
    }
}
