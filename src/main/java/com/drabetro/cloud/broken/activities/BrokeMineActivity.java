package com.drabetro.cloud.broken.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.broken.adapters.BrokeListAdapter;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.BrokeListEntity;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshBases;
import com.cmstopcloud.librarys.views.refresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's own tip-offs, whatever their status, paged as the list scrolls. A tap opens the
 * tip-off. The extra "menuItem" is the category the user came from; its page source goes on to the
 * detail screen.
 */
public class BrokeMineActivity extends BaseActivity implements PullToRefreshBases.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener {
    private String pageSource;
    private LoadingView loadingView;
    private PullToRefreshListView refreshListView;
    private BrokeListAdapter adapter;
    private List<BrokeItem> items;
    private NewsBrokeSettingItem settingItem;
    private OpenCmsClient listRequest;
    private OpenCmsClient settingRequest;
    private boolean hasNextPage;
    private int page = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_broke_mine;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        items = new ArrayList<>();
        Object menuItem = getIntent().getSerializableExtra("menuItem");
        if (menuItem instanceof BrokeMenuEntity.BrokeMenuItem) {
            pageSource = ((BrokeMenuEntity.BrokeMenuItem) menuItem).getPageSource();
        }
    }

    @Override
    protected void initView() {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        titleView.setTitle(R.string.broke_mine);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                page = 1;
                loadingView.showLoading();
                loadList();
            }
        });
        refreshListView = (PullToRefreshListView) findView(R.id.broke_listview);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(this);
        ListView listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        adapter = new BrokeListAdapter(this, items);
        listView.setAdapter(adapter);
    }

    @Override
    protected void afterViewInit() {
        settingRequest = CTMediaCloudRequest.getInstance().requestBrokeSettingData(NewsBrokeSettingItem.class,
                new CmsSubscriber<NewsBrokeSettingItem>(this) {
                    @Override
                    public void onSuccess(NewsBrokeSettingItem data) {
                        settingItem = data;
                        adapter.setSettingItem(data);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
        if (!AccountUtils.isLogin(this)) {
            loadingView.setNoDataLayout(R.string.please_login);
            return;
        }
        loadingView.showLoading();
        loadList();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBases<ListView> refreshView) {
        page = 1;
        loadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBases<ListView> refreshView) {
        if (hasNextPage) {
            loadList();
        } else {
            finishRefresh();
            refreshListView.setHasMoreData(false);
        }
    }

    private void loadList() {
        cancelApiRequest(listRequest);
        listRequest = CTMediaCloudRequest.getInstance().requestMyBrokeListData(page, pageSize, AccountUtils.getMemberId(this),
                BrokeListEntity.class, new CmsSubscriber<BrokeListEntity>(this) {
                    @Override
                    public void onSuccess(BrokeListEntity data) {
                        finishRefresh();
                        List<BrokeItem> entries = data == null ? null : data.getData();
                        if (page == 1) {
                            items.clear();
                        }
                        if (entries != null) {
                            items.addAll(entries);
                        }
                        adapter.notifyDataSetChanged();
                        if (items.isEmpty()) {
                            loadingView.showNoData();
                        } else {
                            loadingView.hide();
                        }
                        hasNextPage = data != null && data.isNextpage();
                        refreshListView.setHasMoreData(hasNextPage);
                        page++;
                    }

                    @Override
                    public void onFailure(String message) {
                        finishRefresh();
                        if (page == 1) {
                            loadingView.showLoadFailed();
                        }
                    }
                });
    }

    private void finishRefresh() {
        refreshListView.onPullDownRefreshComplete();
        refreshListView.onPullUpRefreshComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= items.size()) {
            return;
        }
        BrokeItem item = items.get(position);
        item.setIsReaded(1);
        adapter.notifyDataSetChanged();
        Intent intent = new Intent(this, BrokeDetailActivity.class);
        intent.putExtra("entity", item);
        intent.putExtra("settingsEntity", settingItem);
        intent.putExtra("isMyBroke", true);
        intent.putExtra("pageSource", pageSource);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(this, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelApiRequest(listRequest);
        cancelApiRequest(settingRequest);
    }
}
