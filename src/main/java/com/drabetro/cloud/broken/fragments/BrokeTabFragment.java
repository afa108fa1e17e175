package com.drabetro.cloud.broken.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.broken.activities.BrokeDetailActivity;
import com.drabetro.cloud.broken.activities.BrokeMineActivity;
import com.drabetro.cloud.broken.adapters.BrokeListAdapter;
import com.drabetro.cloud.broken.entities.BrokeItem;
import com.drabetro.cloud.broken.entities.BrokeListEntity;
import com.drabetro.cloud.broken.entities.BrokeMenuEntity;
import com.drabetro.cloud.broken.entities.NewsBrokeSettingItem;
import com.drabetro.cloud.entities.MenuChildEntity;
import com.drabetro.cloud.entities.MenuEntity;
import com.drabetro.cloud.listener.LoginType;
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
 * Home of the tip-offs (app 210): the published tip-offs, by category when the server names
 * categories, paged as the list scrolls. A tap opens the tip-off; the title bar's button opens the
 * member's own tip-offs.
 */
public class BrokeTabFragment extends BaseFragment implements PullToRefreshBases.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener {
    private String title;
    private String pageSource;
    private LoadingView loadingView;
    private PullToRefreshListView refreshListView;
    private View tabScroll;
    private LinearLayout tabLayout;
    private List<TextView> tabViews = new ArrayList<>();
    private List<BrokeMenuEntity.BrokeMenuItem> menuItems = new ArrayList<>();
    private int selectedTab;
    private BrokeListAdapter adapter;
    private List<BrokeItem> items;
    private NewsBrokeSettingItem settingItem;
    private OpenCmsClient listRequest;
    private OpenCmsClient menuRequest;
    private OpenCmsClient settingRequest;
    private boolean hasNextPage;
    private int page = 1;
    private int pageSize = 20;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_broke_tab;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        items = new ArrayList<>();
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        pageSource = arguments.getString("pageSource");
        Object menu = arguments.getSerializable("menuEntity");
        if (menu instanceof MenuEntity) {
            title = ((MenuEntity) menu).getName();
        }
        Object child = arguments.getSerializable("entity");
        if (child instanceof MenuChildEntity) {
            title = ((MenuChildEntity) child).getName();
        }
    }

    @Override
    protected void initView(View view) {
        TitleView titleView = (TitleView) findView(R.id.title_view);
        if (TextUtils.isEmpty(title)) {
            titleView.setTitle(R.string.broke_title);
        } else {
            titleView.setTitle(title);
        }
        titleView.setRightTextViewVisibility(View.VISIBLE);
        TextView mineButton = (TextView) titleView.findViewById(R.id.title_right);
        mineButton.setText(R.string.broke_mine);
        mineButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        mineButton.setOnClickListener(this);
        tabScroll = findView(R.id.broke_tab_scroll);
        tabLayout = (LinearLayout) findView(R.id.broke_tab_layout);
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                reload();
            }
        });
        refreshListView = (PullToRefreshListView) findView(R.id.broke_listview);
        refreshListView.setPullRefreshEnabled(true);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.setOnRefreshListener(this);
        ListView listView = refreshListView.getRefreshableView();
        listView.setOnItemClickListener(this);
        adapter = new BrokeListAdapter(currentActivity, items);
        listView.setAdapter(adapter);
        // The first tab lists every category.
        BrokeMenuEntity.BrokeMenuItem all = new BrokeMenuEntity().new BrokeMenuItem();
        all.setId("");
        all.setName(getString(R.string.all_contribution));
        menuItems.add(all);
    }

    @Override
    protected void afterViewInit() {
        loadSetting();
        loadMenu();
        reload();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_right && AccountUtils.isLogin(currentActivity, LoginType.LOGIN)) {
            BrokeMenuEntity.BrokeMenuItem menuItem = menuItems.get(selectedTab);
            menuItem.setPageSource(pageSource);
            Intent intent = new Intent(currentActivity, BrokeMineActivity.class);
            intent.putExtra("menuItem", menuItem);
            startActivity(intent);
            AnimationUtil.setActivityAnimation(currentActivity, 0);
        }
    }

    private void loadSetting() {
        settingRequest = CTMediaCloudRequest.getInstance().requestBrokeSettingData(NewsBrokeSettingItem.class,
                new CmsSubscriber<NewsBrokeSettingItem>(currentActivity) {
                    @Override
                    public void onSuccess(NewsBrokeSettingItem data) {
                        settingItem = data;
                        adapter.setSettingItem(data);
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    /**
     * The categories become tabs after "all"; without categories no tabs show.
     */
    private void loadMenu() {
        menuRequest = CTMediaCloudRequest.getInstance().requestBrokeBrand(BrokeMenuEntity.class,
                new CmsSubscriber<BrokeMenuEntity>(currentActivity) {
                    @Override
                    public void onSuccess(BrokeMenuEntity data) {
                        if (data != null && data.getList() != null && !data.getList().isEmpty()) {
                            menuItems.addAll(data.getList());
                            buildTabs();
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }

    private void buildTabs() {
        tabLayout.removeAllViews();
        tabViews.clear();
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        for (int i = 0; i < menuItems.size(); i++) {
            final int index = i;
            TextView tab = new TextView(currentActivity);
            tab.setText(menuItems.get(i).getName());
            tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding * 3 / 2, 0, padding * 3 / 2, 0);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index != selectedTab) {
                        selectTab(index);
                        reload();
                    }
                }
            });
            tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
            tabViews.add(tab);
        }
        tabScroll.setVisibility(View.VISIBLE);
        selectTab(selectedTab);
    }

    private void selectTab(int index) {
        selectedTab = index;
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTextColor(i == index ? ActivityUtils.getThemeColor(currentActivity)
                    : getResources().getColor(R.color.color_444444));
        }
    }

    private void reload() {
        page = 1;
        loadingView.showLoading();
        loadList();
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
        listRequest = CTMediaCloudRequest.getInstance().requestBrokeListData(page, pageSize, menuItems.get(selectedTab).getId(),
                BrokeListEntity.class, new CmsSubscriber<BrokeListEntity>(currentActivity) {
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
        Intent intent = new Intent(currentActivity, BrokeDetailActivity.class);
        intent.putExtra("entity", item);
        intent.putExtra("settingsEntity", settingItem);
        intent.putExtra("pageSource", pageSource);
        startActivity(intent);
        AnimationUtil.setActivityAnimation(currentActivity, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelApiRequest(listRequest);
        cancelApiRequest(menuRequest);
        cancelApiRequest(settingRequest);
    }
}
