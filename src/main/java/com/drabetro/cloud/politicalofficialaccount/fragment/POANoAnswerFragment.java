/*
 * Shows the logged-in member's unanswered questions in a pull-to-refresh list whose rows swipe
 * open a single delete item. The adapter is built on items, the same list that deleteItem checks
 * and removes from. Loading starts in afterViewInit only when a member id exists, and the page
 * counter moves on after each successful page. A confirmed delete removes the row locally without
 * reloading. On destroy, both pending requests are handed to cancelApiRequest.
 */
package com.drabetro.cloud.politicalofficialaccount.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.politicalofficialaccount.adapter.PoaAskBarAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POADataEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.drabetro.swipelistview.PullToRefreshSwipeMenuListView;
import com.drabetro.swipelistview.pulltorefresh.interfaces.XListViewListener;
import com.drabetro.swipelistview.swipemenu.bean.SwipeMenu;
import com.drabetro.swipelistview.swipemenu.bean.SwipeMenuItem;
import com.drabetro.swipelistview.swipemenu.interfaces.OnMenuItemClickListener;
import com.drabetro.swipelistview.swipemenu.interfaces.SwipeMenuCreator;
import com.cmstopcloud.librarys.utils.StringUtils;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's questions to government accounts that have no answer yet (flag 2). A row swiped to
 * the left offers to delete the question.
 */
public class POANoAnswerFragment extends BaseFragment implements XListViewListener {
    private LoadingView loadingView;
    private PullToRefreshSwipeMenuListView listView;
    private PoaAskBarAdapter adapter;
    /**
     * Created in initData, because initView builds the adapter on it.
     */
    private List<POAItemEntity> items;
    private OpenCmsClient listRequest;
    private OpenCmsClient deleteRequest;
    /**
     * False until a page arrives with nextpage true, so a load-more before the first success sends
     * no request.
     */
    private boolean hasNextPage;
    /**
     * The 1-based page to fetch next. Retry and pull-down reset it to 1, and each successful page
     * with a list adds one.
     */
    private int page = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_no_answer;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        items = new ArrayList<POAItemEntity>();
    }

    @Override
    protected void initView(View view) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        // After a failed first page, retrying restarts from page 1 behind the full-screen loading
        // view.
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                page = 1;
                loadingView.showLoading();
                loadList();
            }
        });
        listView = (PullToRefreshSwipeMenuListView) findView(R.id.no_answer_listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        // Each row's menu gets one delete item, 100 dp wide, converted to pixels with the screen
        // density; at density 2.0 that is 200 px.
        listView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(currentActivity);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                        getResources().getDisplayMetrics()));
                deleteItem.setTitle(currentActivity.getString(R.string.delete));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        });
        listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu has only one item, so index is not checked.
                deleteItem(position);
            }
        });
        adapter = new PoaAskBarAdapter(currentActivity, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        // Without a member id, only the login prompt shows and no request is sent, so the list
        // stays empty.
        if (StringUtils.isEmpty(AccountUtils.getMemberId(currentActivity))) {
            loadingView.setNoDataLayout(R.string.please_login);
            return;
        }
        loadingView.showLoading();
        loadList();
    }

    @Override
    public void onRefresh() {
        // Pull-down restarts from page 1 without the loading view, and the old rows stay until the
        // answer replaces them.
        page = 1;
        loadList();
    }

    @Override
    public void onLoadMore() {
        // Without a next page, the footer stops and shows no more data, and no request is sent.
        if (hasNextPage) {
            loadList();
        } else {
            listView.stopLoadMore();
            listView.setHasMoreData(false);
        }
    }

    private void loadList() {
        String memberId = AccountUtils.getMemberId(currentActivity);
        // Refresh, load-more and retry also arrive here, so the id is checked again. With none,
        // the indicators stop and the login prompt shows.
        if (StringUtils.isEmpty(memberId)) {
            finishRefresh();
            loadingView.setNoDataLayout(R.string.please_login);
            return;
        }
        // The earlier list request is handed to cancelApiRequest before a new one replaces it.
        cancelApiRequest(listRequest);
        listRequest = CTMediaCloudRequest.getInstance().requestPOAFaqList(0, memberId, null, 2, page, pageSize,
                POADataEntity.class, new CmsSubscriber<POADataEntity>(currentActivity) {
                    @Override
                    public void onSuccess(POADataEntity data) {
                        finishRefresh();
                        // The refresh time shown on the list is stamped with the current time
                        // after each successful answer.
                        listView.setRefreshTime(TimerUtils.formatFreshDateTime(System.currentTimeMillis()));
                        List<POAItemEntity> entries = data == null ? null : data.getData();
                        // An empty first page clears the rows and shows the no-data view; page
                        // stays at 1.
                        if (page == 1 && (entries == null || entries.isEmpty())) {
                            adapter.clearItems();
                            loadingView.showNoData();
                            return;
                        }
                        // A later page without a list changes nothing, and page and hasNextPage
                        // keep their values.
                        if (entries == null) {
                            return;
                        }
                        loadingView.hide();
                        // For example, a first page of 20 questions with nextpage true replaces
                        // the rows, sets hasNextPage and moves page to 2. The next load-more then
                        // asks for page 2 and appends it.
                        if (page == 1) {
                            adapter.setItems(entries);
                        } else {
                            adapter.addItems(entries);
                        }
                        hasNextPage = data.isNextpage();
                        page++;
                        listView.setHasMoreData(hasNextPage);
                    }

                    @Override
                    public void onFailure(String message) {
                        // A failed later page keeps the rows and page, so the next load-more asks
                        // for the same page again.
                        finishRefresh();
                        if (page == 1) {
                            loadingView.showLoadFailed();
                        }
                    }
                });
    }

    /**
     * Either a pull-down or a load-more may be pending, so both are stopped.
     */
    private void finishRefresh() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Deletes the question at position; the row goes once the server confirmed (data 1).
     */
    private void deleteItem(final int position) {
        // A position outside items returns without sending a request.
        if (position < 0 || position >= items.size()) {
            return;
        }
        // The item is kept as an object and later removed by reference, so rows that shift while
        // the request runs do not change which question goes.
        final POAItemEntity item = items.get(position);
        deleteRequest = CTMediaCloudRequest.getInstance().deletePOAFaq(AccountUtils.getMemberId(currentActivity),
                item.getFaqid(), PlatformCommon.class, new CmsSubscriber<PlatformCommon>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformCommon data) {
                        // A null answer or any value other than 1 keeps the row and shows the
                        // failure message.
                        if (data == null || data.getData() != 1) {
                            ToastUtils.show(currentActivity, currentActivity.getString(R.string.broke_delete_exception));
                            return;
                        }
                        items.remove(item);
                        adapter.notifyDataSetChanged();
                        // Deleting the last row shows the no-data view instead of an empty list.
                        if (items.isEmpty()) {
                            loadingView.showNoData();
                        }
                        ToastUtils.show(currentActivity, currentActivity.getString(R.string.platfom_delete_success));
                    }

                    @Override
                    public void onFailure(String message) {
                        ToastUtils.show(currentActivity, currentActivity.getString(R.string.broke_delete_exception));
                    }
                });
    }

    /**
     * The list and menu have their own listeners; no other view click is handled here.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both the list request and the delete request are handed to cancelApiRequest as the
        // fragment is destroyed.
        cancelApiRequest(listRequest);
        cancelApiRequest(deleteRequest);
    }
}
