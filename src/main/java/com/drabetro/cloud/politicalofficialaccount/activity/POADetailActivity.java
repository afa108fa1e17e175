/*
 * Shows one political official account's page: a header, recommended services, a Q&A entry and a
 * pager with one lazily loaded fragment per category. The account id arrives as the "accountid"
 * intent extra, and requestData fetches the page data, using the full-screen loading view for the
 * first load and retries, or the swipe spinner for pull-to-refresh. A successful response goes
 * through resetAndRender into renderAccount, which fills the views and builds the tabs only on the
 * first load. Tab clicks and pager swipes both go through selectTab, which keeps currentIndex and
 * the tab colours in step with the pager.
 */
package com.drabetro.cloud.politicalofficialaccount.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.helper.NewsItemOpener;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformCategoryEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformServiceEntity;
import com.drabetro.cloud.officialaccount.views.PublicPlatformRecommendServiceView;
import com.drabetro.cloud.officialaccount.views.ScrollLayout;
import com.drabetro.cloud.politicalofficialaccount.adapter.POAPagerAdapter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAccountDetailEntity;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.cloud.politicalofficialaccount.fragment.POAHomeFragment;
import com.drabetro.cloud.politicalofficialaccount.view.POANewsDetailTopView;
import com.drabetro.cloud.politicalofficialaccount.view.POAView;
import com.drabetro.cloud.views.AutoHorizontalScrollView;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.drabetro.jnxw.R;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class POADetailActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, PublicPlatformRecommendServiceView.OnRecommendItemClickListener,
        ScrollLayout.OnTopViewStateChangedListener, POANewsDetailTopView.OnSubscribeClickListener, POAView.OnAttentionClickListener {
    private POAView poaView;
    private POANewsDetailTopView topView;
    private SwipeRefreshLayout refreshLayout;
    private LoadingView loadingView;
    private ScrollLayout scrollLayout;
    private PublicPlatformRecommendServiceView recommendView;
    private AutoHorizontalScrollView horizontalMenu;
    private LinearLayout tabLayout, qaLayout;
    private ViewPager viewPager;
    private View recommendLine;
    private TextView qaIcon;

    /**
     * Starts as the intent extra and is replaced by the id in each loaded account, so later
     * requests, new tabs and the Q&A screen use the server's id.
     */
    private int accountId;
    /**
     * The same list object is handed to pagerAdapter, so pages added here appear after
     * notifyDataSetChanged; a non-zero size marks the tabs as already built.
     */
    private List<POAHomeFragment> fragments = new ArrayList<>();
    /**
     * Parallel to fragments and tabViews: index i of each list belongs to category i.
     */
    private List<String> tabTitles = new ArrayList<>();
    /**
     * Services from the last load; onRecommendItemClick indexes into this list with the recommend
     * view's position.
     */
    private List<PlatformServiceEntity.ServiceEntity> services;
    private List<PlatformCategoryEntity> categories;
    private POAPagerAdapter pagerAdapter;
    /**
     * Selected tab index, kept by selectTab and used on reload to find the fragment to refresh.
     */
    private int currentIndex;
    private List<TextView> tabViews = new ArrayList<>();
    private POADetailEntity account;
    /**
     * Handle of the latest page request, cancelled in onDestroy.
     */
    private OpenCmsClient requestClient;
    private String memberId;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_poa_detail;
    }

    @Override
    protected void initData(Bundle bundle) {
        memberId = AccountUtils.getMemberId(this);
        // Falls back to 0 when the extra is absent.
        accountId = getIntent().getIntExtra("accountid", 0);
    }

    @Override
    protected void initView() {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));
        topView = (POANewsDetailTopView) findView(R.id.top_view);
        topView.setExtraVisible(false);
        topView.setOnSubscribeClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(Color.BLUE, Color.RED, Color.GREEN, Color.GRAY);
        refreshLayout.setOnRefreshListener(this);
        scrollLayout = (ScrollLayout) findView(R.id.platform_main_scroll);
        scrollLayout.setOnTopViewStateChanged(this);
        recommendView = (PublicPlatformRecommendServiceView) findView(R.id.recommend_services);
        recommendView.setOnRecommendItemClick(this);
        recommendLine = findView(R.id.recommend_services_line);
        qaLayout = (LinearLayout) findView(R.id.ll_qa);
        qaLayout.setOnClickListener(this);
        qaIcon = (TextView) findView(R.id.tv_qa_icon);
        BgTool.setTextColorAndIcon(this, qaIcon, R.string.text_icon_public_platform_ask, R.color.color_222222, true);
        poaView = (POAView) findView(R.id.poa_view);
        poaView.setOnAttentionClickListener(this);
        horizontalMenu = (AutoHorizontalScrollView) findView(R.id.horizontal_menu);
        tabLayout = (LinearLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.platform_viewpager);
        viewPager.addOnPageChangeListener(this);
        pagerAdapter = new POAPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void afterViewInit() {
        // A retry always uses the loading-view mode, like the first load.
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                requestData(true);
            }
        });
        requestData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_qa:
                Intent intent = new Intent(POADetailActivity.this, POAQaHomeActivity.class);
                // Uses the account id of the intent, or of the last load that had an account.
                intent.putExtra("accountid", accountId);
                startActivity(intent);
                AnimationUtil.setActivityAnimation(this, 0);
                break;
        }
    }

    /**
     * Copies services and the account id from the response, sets the header share data, category
     * tabs, divider, Q&A entry and account view, then either builds tabs or refreshes the shown
     * page, and finally returns to the first tab.
     */
    private void renderAccount(POAAccountDetailEntity entity) {
        if (entity != null) {
            if (entity.getAccount() != null) {
                accountId = entity.getAccount().getAccountId();
            }
            if (entity.getService() != null) {
                services = entity.getService().getList();
            }
        }
        showShareInfo(entity.getAccount(), entity.getShare());
        categories = entity.getCategory();
        // The "newest" tab always comes first
        categories.add(0, new PlatformCategoryEntity(getResources().getString(R.string.newest)));
        // Only the prepended "newest" entry is left when the server sent no categories, so the tab
        // menu and its line are hidden; three server categories would give four tabs and a visible
        // menu.
        if (categories.size() == 1) {
            horizontalMenu.setVisibility(View.GONE);
            findView(R.id.solid_line).setVisibility(View.GONE);
        }
        // The divider shows only when at least one service exists; an empty or null list hides it.
        if (services != null && services.size() > 0) {
            recommendLine.setVisibility(View.VISIBLE);
        } else {
            recommendLine.setVisibility(View.GONE);
        }
        recommendView.setServices(services);
        account = entity.getAccount();
        if (account != null) {
            // An isFaq of 0 hides the Q&A entry; any other value shows it.
            if (account.getIsFaq() == 0) {
                qaLayout.setVisibility(View.GONE);
            } else {
                qaLayout.setVisibility(View.VISIBLE);
            }
            poaView.setData(account, false, accountId);
        }
        // Tabs are built once; later loads only refresh the current page
        if (fragments.size() > 0) {
            // Refreshes the page that was shown before the reset to tab 0 below.
            POAHomeFragment homeFragment = (POAHomeFragment) pagerAdapter.getItem(currentIndex);
            homeFragment.refreshData();
        } else {
            buildTabs();
            pagerAdapter.notifyDataSetChanged();
        }
        // Passing false keeps selectTab from moving the pager, so the pager is moved explicitly on
        // the next line.
        selectTab(0, false);
        viewPager.setCurrentItem(0);
    }

    /**
     * Share fields are copied only when a share block exists; otherwise the header gets an empty
     * NewsDetailEntity with the account.
     */
    private void showShareInfo(POADetailEntity account, POAAccountDetailEntity.ShareEntity share) {
        NewsDetailEntity newsDetailEntity = new NewsDetailEntity();
        if (share != null) {
            newsDetailEntity.setSummary(share.getDesc());
            newsDetailEntity.setShare_url(share.getUrl());
            newsDetailEntity.setShare_image(share.getAvater());
            newsDetailEntity.setTitle(share.getTitle());
        }
        topView.setData(account, newsDetailEntity);
    }

    /**
     * For each category, creates a lazily loading fragment whose arguments carry the accountId
     * known at build time plus the category id and name, and adds a matching tab view.
     */
    private void buildTabs() {
        tabLayout.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            tabTitles.add(categories.get(i).getName());
            POAHomeFragment homeFragment = new POAHomeFragment();
            homeFragment.setLazyLoad(true);
            Bundle bundle = new Bundle();
            bundle.putInt("accountId", accountId);
            bundle.putString("categoryId", categories.get(i).getCategory_id());
            bundle.putString("categoryName", categories.get(i).getName());
            homeFragment.setArguments(bundle);
            fragments.add(homeFragment);
            LinearLayout tabItem = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.menu_item, null);
            TextView tv = (TextView) tabItem.findViewById(R.id.tab_tv);
            tv.setText(tabTitles.get(i));
            // A final copy lets each click listener keep its own tab index.
            final int index = i;
            tabItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index, true);
                }
            });
            tabLayout.addView(tabItem);
            tabViews.add(tv);
        }
    }

    /**
     * affectViewPage is true only for tab clicks. The pager callback passes false because the
     * pager is already on that page. Both states use 16dip; only the colour differs. The loop
     * covers only the tab views that were built.
     */
    private void selectTab(int index, boolean affectViewPage) {
        currentIndex = index;
        for (int i = 0; i < tabViews.size(); i++) {
            if (index == i) {
                if (affectViewPage) {
                    viewPager.setCurrentItem(index);
                }
                // Keeps the selected tab scrolled into view in the horizontal menu.
                horizontalMenu.scrollToPosition(index);
                tabViews.get(i).setTextColor(ActivityUtils.getThemeColor(this));
                tabViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            } else {
                tabViews.get(i).setTextColor(getResources().getColor(R.color.color_444444));
                tabViews.get(i).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            }
        }
    }

    @Override
    public void onRefresh() {
        // Refresh mode skips the loading view; the result handler then stops the spinner.
        requestData(false);
    }

    /**
     * In loading mode the call returns at once while the loading view is already loading, so a
     * retry can't start a second request; refresh mode has no such check. The request asks for
     * page 1 with 20 items for the current accountId.
     */
    private void requestData(final boolean showLoading) {
        if (showLoading) {
            if (loadingView.isLoading()) {
                return;
            }
            loadingView.showLoading();
        }
        requestClient = CTMediaCloudRequest.getInstance().requestPOAPersonalPage(memberId, 1, 20, accountId, "", POAAccountDetailEntity.class,
                new CmsSubscriber<POAAccountDetailEntity>(this) {
                    @Override
                    public void onSuccess(POAAccountDetailEntity result) {
                        handleResult(result);
                    }

                    public void handleResult(POAAccountDetailEntity entity) {
                        // A null result shows "no data" only in loading mode; during a refresh the
                        // current content stays on screen.
                        if (entity == null && showLoading) {
                            loadingView.showNoData();
                        } else {
                            loadingView.hide();
                        }
                        if (!showLoading) {
                            stopRefreshing();
                        }
                        if (entity != null) {
                            resetAndRender(entity);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        // A failed first load shows the retry view; a failed refresh stops the
                        // spinner, keeps the content and shows a toast.
                        if (showLoading) {
                            loadingView.showLoadFailed();
                        } else {
                            stopRefreshing();
                            ToastUtils.show(POADetailActivity.this.activity,
                                    POADetailActivity.this.activity.getResources().getString(R.string.platfom_refresh_fail));
                        }
                    }
                });
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Clears the previous lists before rendering; if the new response has no service block,
     * services stays this emptied list, so the recommend strip and its divider are hidden.
     */
    private void resetAndRender(POAAccountDetailEntity entity) {
        if (services != null) {
            services.clear();
        }
        if (categories != null) {
            categories.clear();
        }
        renderAccount(entity);
    }

    @Override
    public void onRecommendItemClick(View v, int position) {
        PlatformServiceEntity.ServiceEntity service = services.get(position);
        // A getLocal value of 1 is passed on as true.
        NewsItemOpener.open(this, service.getName(), service.getFrom(), service.getLocal() == 1, "Service");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // false because the pager is already on this page; only tab state needs updating.
        selectTab(position, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending page request is cancelled along with the account view's resources.
        cancelApiRequest(requestClient);
        poaView.release();
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onTopViewStateChanged(boolean collapse, int y) {
        // Pull-to-refresh only while scrolled to the top
        if (y <= 0) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
        if (collapse) {
            // The header's centre part shows only while the top area is collapsed.
            topView.setTopCenterVisibility(View.VISIBLE);
        } else {
            topView.setTopCenterVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAttentionClick(boolean subscribe) {
        if (subscribe) {
            poaView.subscribe();
        } else {
            poaView.unsubscribe();
        }
    }

    @Override
    public void onSubscribeClick(boolean isSubscribe) {
        // A subscribe click in the header only mirrors the new state onto the header.
        topView.setSubscribed(isSubscribe);
    }
}
