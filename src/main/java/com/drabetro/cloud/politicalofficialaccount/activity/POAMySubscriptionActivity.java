/*
 * Lists the member's subscribed accounts page by page, with pull-to-refresh, load-more, keyword
 * search and a swipe action that unsubscribes an entry. Every load goes through loadData, which
 * asks for the current page and keyword. A non-empty reply replaces the list on page 1 or appends
 * to it on later pages, then advances page if the server reports a next page. The refresh,
 * load-more and search callbacks share page, savedPage, keyword and isLastPage, and set page and
 * keyword before calling loadData. onResume resets the list and reloads it each time the screen
 * returns to the front.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;

import com.drabetro.cloud.statistics.StatisticsManager;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.views.IOSSearchView;
import com.drabetro.cloud.officialaccount.views.OfficialAccountTitleView;
import com.drabetro.cloud.politicalofficialaccount.adapter.POASubscriptionAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POAListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.drabetro.swipelistview.PullToRefreshSwipeMenuListView;
import com.drabetro.swipelistview.pulltorefresh.interfaces.XListViewListener;
import com.drabetro.swipelistview.swipemenu.interfaces.OnMenuItemClickListener;
import com.drabetro.swipelistview.swipemenu.interfaces.SwipeMenuCreator;
import com.drabetro.swipelistview.swipemenu.bean.SwipeMenu;
import com.drabetro.swipelistview.swipemenu.bean.SwipeMenuItem;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

public class POAMySubscriptionActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, IOSSearchView.SearchViewListener, XListViewListener {

    private OfficialAccountTitleView titleView;

    private PullToRefreshSwipeMenuListView listView;

    private List<POADetailEntity> entities;

    private POASubscriptionAdapter adapter;

    /**
     * Set from the reply's next-page flag in appendData. Once true, onLoadMore stops requesting
     * and only tells the list there is no more data.
     */
    private boolean isLastPage;
    /**
     * Next page number to request. It starts at 1 and is advanced only by updatePagination.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Page reached while browsing without a keyword. onSearchCancel restores it into page.
     */
    private int savedPage = 1;
    private String keyword;

    private LoadingView loadingView;

    private IOSSearchView searchView;

    private OpenCmsClient request;

    /**
     * Last successful load time in seconds. It is multiplied by 1000 before formatting and divided
     * by 1000 when saved.
     */
    private long lastRefreshTime;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_my_subscription;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    @Override
    protected void initData(Bundle bundle) {

        entities = new ArrayList<>();
    }

    @Override
    protected void initView() {

        titleView = findView(R.id.title_layout);
        titleView.setHeadTitle(getResources().getString(R.string.my_subscribtion));

        listView = findView(R.id.listView);

        adapter = new POASubscriptionAdapter(this, entities);

        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setFastScrollEnabled(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);

        searchView = findView(R.id.search_view);
        searchView.bindListView(listView, adapter);
        searchView.setSearchViewListener(this);

        loadingView = findView(R.id.loading_view);
        loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry starts from the first page but keeps the current keyword.
                page = 1;
                loadData();
            }
        });
    }

    @Override
    protected void afterViewInit() {

        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(POAMySubscriptionActivity.this);
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(dpToPx(120));
                // set item title
                deleteItem.setTitle(getString(R.string.attention_cancel));
                // set item title fontsize
                deleteItem.setTitleSize(18);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);

        // step 2. listener item click event
        listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, SwipeMenu menu, int index) {

                unsubscribe(position);
            }

        });

        // Reads the time that saveRefreshTime stored under this key. With nothing stored, the
        // default 0 is formatted as the label.
        lastRefreshTime = XmlUtils.getInstance(this).getKeyLongValue("PLATFORM_MY_SUBSCRIPTION", 0L);
        String formatFreshDateTime = TimerUtils.formatFreshDateTime(lastRefreshTime * 1000);
        listView.setRefreshTime(formatFreshDateTime);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both page counters go back to 1 and the list is emptied before the reload, so old rows
        // do not stay on screen while the first page loads. keyword is left as it was, so a term
        // still held there is sent again.
        page = 1;
        savedPage = 1;
        entities.clear();
        adapter.notifyDataSetChanged();
        loadingView.showLoading();
        loadData();
    }

    @Override
    public void onRefresh() {
        page = 1;
        // Refreshing drops any search term and reloads page 1, which appendData then uses to
        // replace the list.
        keyword = "";
        loadingView.showLoading();
        loadData();
    }

    @Override
    public void onLoadMore() {

        if (!isLastPage) {
            loadData();
        } else {
            listView.setHasMoreData(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

        // Positions reported by the list are one higher than indexes into entities, so arg2 - 1 is
        // used: position 1 opens entities[0]. Entries whose isblack flag is 1 only show a toast
        // and open nothing.
        if (entities.get(arg2 - 1).getIsblack() == 1) {
            ToastUtils.show(this, getResources().getString(R.string.poa_isblack));
        } else {
            Intent intent = new Intent(POAMySubscriptionActivity.this, POADetailActivity.class);
            intent.putExtra("accountid", entities.get(arg2 - 1).getAccountId());
            startActivity(intent);
            AnimationUtil.setActivityAnimation(this, 0);
        }
    }

    private void loadData() {
        String memberId = AccountUtils.getMemberId(POAMySubscriptionActivity.this);
        request = CTMediaCloudRequest.getInstance()
                .requestPOAMySubscribe(
                        memberId, page, pageSize, keyword,
                        POAListEntity.class, new CmsSubscriber<POAListEntity>(POAMySubscriptionActivity.this) {
                            @Override
                            public void onSuccess(POAListEntity entity) {
                                // finishLoading runs on every success, even an empty one, so the
                                // saved refresh time is updated whenever the server answers.
                                finishLoading(true);
                                if (entity != null && entity.getData() != null && entity.getData().size() > 0) {
                                    loadingView.hide();
                                    StatisticsManager.getInstance().recordEvent(POAMySubscriptionActivity.this, "search", keyword, "10001", "", "", 700,null);
                                    appendData(entity);
                                    updatePagination(entity);
                                } else {
                                    // An empty page leaves page and isLastPage unchanged, because
                                    // appendData and updatePagination are skipped.
                                    loadingView.showNoData();
                                }
                            }

                            @Override
                            public void onFailure(String message) {
                                finishLoading(false);
                                loadingView.showLoadFailed();
                            }
                        }
                );
    }

    private void appendData(POAListEntity entity) {

        List<POADetailEntity> data = entity.getData();
        if (data != null) {
            // page still holds the number of this reply here, since updatePagination runs after
            // appendData. That order is what lets page 1 clear the list.
            if (page == 1) {
                entities.clear();
            }
            entities.addAll(data);
            adapter.notifyDataSetChanged();
            isLastPage = false;
            listView.setHasMoreData(true);
        }
        // Example: a reply with 20 rows and nextpage false adds the rows, then turns isLastPage on
        // and switches off load-more.
        if (!entity.isNextpage()) {
            isLastPage = true;//设为最后一页
            listView.setHasMoreData(false);
        }
    }

    private void updatePagination(POAListEntity entity) {
        if (entity.isNextpage()) {
            // Example: with no keyword, a first page that has a next page moves both page and
            // savedPage to 2. A search then runs from page 1 without touching savedPage, so
            // cancelling it returns page to 2.
            page++;
            // Tracks the browsing position so onSearchCancel can restore it.
            if (TextUtils.isEmpty(keyword)) {
                savedPage = page;
            }
        }
    }

    private void saveRefreshTime() {
        String formatFreshDateTime = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastRefreshTime = System.currentTimeMillis() / 1000;
        XmlUtils.getInstance(this).saveKey("PLATFORM_MY_SUBSCRIPTION", lastRefreshTime);
        listView.setRefreshTime(formatFreshDateTime);
    }

    /**
     * Both the refresh and load-more indicators are stopped because either gesture can have
     * started the request. Only a successful reply stores a new refresh time.
     */
    private void finishLoading(boolean saveRefreshTime) {
        listView.stopRefresh();
        listView.stopLoadMore();
        if (saveRefreshTime) {
            saveRefreshTime();
        }
    }

    /**
     * Converts using the screen density. For example, 120 dp at density 2.0 gives 240 px, and the
     * int cast cuts off any fraction.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    private void unsubscribe(final int position) {
        final POADetailEntity entity = entities.get(position);
        String memberid = AccountUtils.getMemberId(this);

        // The entry's current position is looked up again when the reply arrives.
        CTMediaCloudRequest.getInstance().unsubscribePOA(memberid, entity.getAccountId(), PlatformCommon.class,
                new CmsSubscriber<PlatformCommon>(this) {
                    @Override
                    public void onSuccess(PlatformCommon common) {
                        onUnsubscribed(common, entities.indexOf(entity));
                    }

                    @Override
                    public void onFailure(String msg) {
                        POAMySubscriptionActivity.this.showToast(R.string.attention_cancel_fail);
                    }
                });
    }

    private void onUnsubscribed(PlatformCommon common, int position) {
        // A data value of 1 counts as success. Any other value, or a request failure, shows the
        // failure toast. When indexOf returned -1 because the entry is no longer in entities,
        // nothing is removed but the success toast still shows.
        if (common.getData() == 1) {
            if (position >= 0) {
                entities.remove(position);
                adapter.notifyDataSetChanged();
            }
            showToast(R.string.attention_cancel_success);
        } else {
            showToast(R.string.attention_cancel_fail);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        cancelApiRequest(request);
    }

    @Override
    public void onSearchCancel() {
        // The loading view is hidden only when getPreList returns a non-empty list. page goes back
        // to savedPage so the next load-more continues the unfiltered browsing.
        if (searchView.getPreList().size() > 0) {
            loadingView.hide();
        }
        keyword = "";
        page = savedPage;
    }

    @Override
    public void onSearch(String keyword) {
        this.keyword = keyword;
        // The pending list request is cancelled before the new search restarts from page 1, so an
        // earlier reply is not handled alongside the new one.
        cancelApiRequest(request);
        page = 1;
        loadData();
    }

    @Override
    public void onSearchStart() {

    }
}
