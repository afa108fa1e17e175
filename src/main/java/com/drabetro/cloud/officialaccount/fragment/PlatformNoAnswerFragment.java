/*
 * Lists the current member's unanswered questions in a swipe-menu list with pull refresh and
 * load-more. afterViewInit installs a one-item delete menu, attaches the adapter and loads page 1.
 * onRefresh and onLoadMore drive paging through hasNextPage and page. Swiping a row and tapping
 * delete calls the delete API. On success the row is found again in items and removed. The two
 * requests are tracked separately so that onDestroy cancels both.
 */
package com.drabetro.cloud.officialaccount.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.entities.AccountEntity;
import com.drabetro.cloud.officialaccount.adapter.PlatformNoAnswerAdapter;
import com.drabetro.cloud.officialaccount.entity.PlatformAskBarEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformQAEntity;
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
import com.cmstopcloud.librarys.utils.TimerUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.drabetro.ctmediacloud.util.XmlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体号未回答问题
 */
public class PlatformNoAnswerFragment extends BaseFragment implements XListViewListener {

    private LoadingView loadingView;
     private PullToRefreshSwipeMenuListView listView;
    /**
     * The same list object backs the adapter. deleteItem reads from it, and onDeleteResult removes
     * from it and then notifies the adapter.
     */
    private List<PlatformQAEntity> items;
    private PlatformNoAnswerAdapter adapter;
    private OpenCmsClient listRequest;
    private OpenCmsClient deleteRequest;
    private long lastUpdateTime;
    /**
     * Filled lazily by getMemberId and reused afterwards.
     */
    private String memberId;
    private boolean hasNextPage;
    private int page = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_platform_no_answer;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Created here so the list exists before afterViewInit passes it to the adapter.
        items = new ArrayList<PlatformQAEntity>();
    }

    @Override
    protected void initView(View view) {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // Retry restarts from the first page, so showList clears old rows.
                page = 1;
                loadList();
            }
        });
        listView = (PullToRefreshSwipeMenuListView) findView(R.id.no_answer_listview);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    protected void afterViewInit() {
        // Every row gets the same single delete item, so the menu index in the click listener is
        // always 0 and is not checked.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(currentActivity);
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // A width of 100 dp becomes pixels for the current screen, for example 200 px at
                // density 2.0.
                deleteItem.setWidth(dpToPx(100));
                deleteItem.setTitle(currentActivity.getString(R.string.delete));
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The swipe position is used directly as an index into items.
                deleteItem(position);
            }
        });
        adapter = new PlatformNoAnswerAdapter(currentActivity, items);
        listView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, since showList writes through it.
        loadList();
    }

    private int dpToPx(int dp) {
        // applyDimension with COMPLEX_UNIT_DIP multiplies by display density, and the cast
        // truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onRefresh() {
        // A refresh restarts at page 1, so the response replaces the rows.
        page = 1;
        loadList();
    }

    @Override
    public void onLoadMore() {
        // Without a next page, no request is sent and the list is told there is no more data.
        if (hasNextPage) {
            loadList();
        } else {
            listView.setHasMoreData(false);
        }
    }

    private void loadList() {
        loadingView.setVisibility(View.GONE);
        // Unlike the account Q&A list, the first argument is null, the member id goes in the
        // second slot, and 2 is passed as the fourth argument.
        listRequest = CTMediaCloudRequest.getInstance().requestOAFaqList(null, getMemberId(), null,
                2, page, pageSize, PlatformAskBarEntity.class,
                new CmsSubscriber<PlatformAskBarEntity>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformAskBarEntity data) {
                        finishRefresh(true);
                        // No-data is shown only for an empty first page. An empty or null later
                        // page still goes through showList and updatePaging, so null on page 3
                        // sets hasNextPage false and moves page to 4.
                        if ((data == null || data.getData() == null || data.getData().size() == 0) && page == 1) {
                            loadingView.showNoData();
                        } else {
                            loadingView.hide();
                            showList(data);
                            updatePaging(data);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        finishRefresh(false);
                        if (page == 1) {
                            loadingView.showLoadFailed();
                        }
                    }
                });
    }

    private void showList(PlatformAskBarEntity entity) {
        if (entity != null) {
            ArrayList<PlatformQAEntity> entries = entity.getData();
            if (entries != null) {
                // On page 1 the rows are cleared before appending, so a refresh replaces rather
                // than duplicates.
                if (page == 1) {
                    adapter.clear();
                }
                adapter.appendData(entries);
            }
        }
    }

    private void updatePaging(PlatformAskBarEntity entity) {
        // A null response counts as having no next page.
        hasNextPage = entity != null && entity.isNextpage();
        page++;
        if (!hasNextPage) {
            listView.setHasMoreData(false);
        }
    }

    private void finishRefresh(boolean success) {
        // Both refresh and load-more are stopped, since either gesture may have started this
        // request.
        listView.stopRefresh();
        listView.stopLoadMore();
        if (success) {
            saveRefreshTime();
        }
    }

    private void saveRefreshTime() {
        String label = TimerUtils.formatFreshDateTime(System.currentTimeMillis());
        lastUpdateTime = System.currentTimeMillis() / 1000;
        // Stored in seconds under its own key, separate from the Q&A list's key.
        XmlUtils.getInstance(currentActivity).saveKey("PLATFORM_NO_ANSWER", lastUpdateTime);
        listView.setRefreshTime(label);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(listRequest);
        cancelApiRequest(deleteRequest);
    }

    private String getMemberId() {
        // The cached id is returned once set. Without an account it stays null, and the lookup is
        // tried again on the next call.
        if (memberId != null) return memberId;
        AccountEntity accountEntity = AccountUtils.getAccountEntity(currentActivity);
        if (accountEntity != null) {
            memberId = accountEntity.getMemberid();
        }
        return memberId;
    }

    /**
     * 删除接口数据
     */
    private void deleteItem(final int position) {
        // The faq id is read when the delete starts. The entry's current position is looked up
        // again when the result arrives.
        final PlatformQAEntity entry = items.get(position);
        // The faq id is sent together with the member id from getMemberId.
        String faqid = entry.getFaqid();
        deleteRequest = CTMediaCloudRequest.getInstance().deleteOAFaq(getMemberId(),
                faqid, PlatformCommon.class,
                new CmsSubscriber<PlatformCommon>(currentActivity) {
                    @Override
                    public void onSuccess(PlatformCommon data) {
                        onDeleteResult(data, items.indexOf(entry));
                    }

                    @Override
                    public void onFailure(String message) {
                        // On failure the row stays in the list, and only a toast is shown.
                        ToastUtils.show(currentActivity, currentActivity.getString(R.string.broke_delete_exception));
                    }
                });

    }


    /**
     * 删除接口处理
     */
    private void onDeleteResult(PlatformCommon data, int position) {
        // Only a response whose data value is 1 counts as a delete. Any other value, such as 0,
        // shows the failure toast and keeps the row.
        if (data == null || data.getData() != 1) {
            ToastUtils.show(currentActivity, currentActivity.getString(R.string.broke_delete_exception));
            return;
        }
        // A position of -1, meaning the entry is no longer in items, for example after a refresh
        // replaced the rows, removes nothing but still reports success.
        if (position >= 0) {
            items.remove(position);
        }
        adapter.notifyDataSetChanged();
        ToastUtils.show(currentActivity, currentActivity.getString(R.string.platfom_delete_success));
    }
}
