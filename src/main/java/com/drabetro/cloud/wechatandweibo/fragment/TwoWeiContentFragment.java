/*
 * Pages one account's items into a pull-to-refresh list. afterViewInit and a retry start at page
 * 1, a pull-down resets to page 1, and reaching the end asks for the next page only while the last
 * answer said more exist. Each load cancels the request still in flight and calls the subclass's
 * requestPage, whose callback has to end in onPageLoaded or onPageFailed. Those two update the
 * shared items list, the page counter and the loading view. The adapter reads each row through the
 * RowReader methods the subclass implements.
 */
package com.drabetro.cloud.wechatandweibo.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.wechatandweibo.adapter.TwoWeiContentAdapter;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * One account's posts or articles, paged as the list scrolls. Subclasses ask the server for a
 * page and open a tapped item.
 */
abstract class TwoWeiContentFragment<T> extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener, TwoWeiContentAdapter.RowReader<T> {
    /**
     * The account whose items are listed.
     */
    protected String accountId;
    /**
     * Items asked for per page; subclasses pass it to the server.
     */
    protected int pageSize = 20;
    /**
     * Next page to request, starting at 1. It advances only after a successful load, so a page
     * that failed is asked for again on the next scroll.
     */
    private int page = 1;
    /**
     * Set from each successful answer; while false, reaching the end closes the load state without
     * a request.
     */
    private boolean hasNextPage;
    private LoadingView loadingView;
    private PullToRefreshListView refreshListView;
    private TwoWeiContentAdapter<T> adapter;
    private List<T> items;
    /**
     * The request in flight, kept so that a new load or onDestroy can cancel it.
     */
    private OpenCmsClient request;

    /**
     * The account whose items are listed; set before the fragment is shown.
     */
    public void setId(String id) {
        this.accountId = id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_two_wei_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        items = new ArrayList<T>();
    }

    @Override
    protected void initView(View view) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // A retry starts over from page 1, whatever page had been reached.
                page = 1;
                loadingView.showLoading();
                load();
            }
        });
        refreshListView = (PullToRefreshListView) findView(R.id.two_wei_listview);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(this);
        ListView listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        adapter = new TwoWeiContentAdapter<T>(currentActivity, items, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        loadingView.showLoading();
        load();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        page = 1;
        load();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        if (hasNextPage) {
            load();
        } else {
            finishRefresh();
            refreshListView.setHasMoreData(false);
        }
    }

    private void load() {
        // Any request still running is cancelled first, so a pull-down during a page-3 scroll load
        // leaves only the page-1 request running.
        cancelApiRequest(request);
        request = requestPage(page);
    }

    /**
     * Asks for a page of the account's items; the answer goes to onPageLoaded or onPageFailed.
     */
    protected abstract OpenCmsClient requestPage(int page);

    /**
     * Opens a tapped item.
     */
    protected abstract void openItem(T item);

    protected void onPageLoaded(List<T> entries, boolean nextPage) {
        finishRefresh();
        // A first page replaces the list, after a refresh or a retry; later pages append.
        if (page == 1) {
            items.clear();
        }
        if (entries != null) {
            items.addAll(entries);
        }
        adapter.notifyDataSetChanged();
        // The list is checked after merging: page 1 with no entries shows no data, while an empty
        // later page keeps the items already shown.
        if (items.isEmpty()) {
            loadingView.showNoData();
        } else {
            loadingView.hide();
        }
        hasNextPage = nextPage;
        refreshListView.setHasMoreData(nextPage);
        // The counter advances after the page is stored: once page 1 is loaded, the next scroll
        // asks for page 2.
        page++;
    }

    protected void onPageFailed() {
        finishRefresh();
        // A failed later page leaves the list as it was; only a failed first page replaces it with
        // the retry state.
        if (page == 1) {
            loadingView.showLoadFailed();
        }
    }

    private void finishRefresh() {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps outside the range of items open nothing.
        if (position >= 0 && position < items.size()) {
            openItem(items.get(position));
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The last page request is cancelled once the fragment is destroyed.
        cancelApiRequest(request);
    }
}
