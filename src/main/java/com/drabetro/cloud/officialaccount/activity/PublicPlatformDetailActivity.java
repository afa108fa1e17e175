/*
 * Shows one official account's home page. It has a header with share and subscribe controls, an
 * account card, recommended services, an optional Q&A entry, and a pager of category lists under a
 * tab strip. loadData fetches a PlatformMainEntity for the account, and a non-null response goes
 * through refreshData, which clears the old services and categories, and then applyMainData, which
 * fills the views from it. The first response builds one tab and one PlatformHomeFragment per
 * category, with a fixed "newest" category first; later responses only refresh the selected page.
 * Subscribe state is mirrored between the header and the account card through their click
 * listeners.
 */
package com.drabetro.cloud.officialaccount.activity;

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
import com.drabetro.cloud.helper.ShareHelper;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.base.BaseFragmentActivity;
import com.drabetro.cloud.entities.NewsDetailEntity;
import com.drabetro.cloud.officialaccount.adapter.PlatformPagerAdapter;
import com.drabetro.cloud.officialaccount.entity.PlatformCategoryEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformMainEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformServiceEntity;
import com.drabetro.cloud.officialaccount.fragment.PlatformHomeFragment;
import com.drabetro.cloud.officialaccount.views.OfficialAccountView;
import com.drabetro.cloud.officialaccount.views.PublicPlatformNewsDetailTopView;
import com.drabetro.cloud.officialaccount.views.PublicPlatformRecommendServiceView;
import com.drabetro.cloud.officialaccount.views.ScrollLayout;
import com.drabetro.cloud.views.AutoHorizontalScrollView;
import com.drabetro.cloud.views.FiveNewsDetailBottomView;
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

/**
 * 公众号详情
 */
public class PublicPlatformDetailActivity extends BaseFragmentActivity
        implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener,
        OfficialAccountView.OnAttentionClickListener, PublicPlatformNewsDetailTopView.OnSubscribeClickListener,
        PublicPlatformRecommendServiceView.OnRecommendItemClickListener, ScrollLayout.OnTopViewStateChangedListener {
    private PublicPlatformNewsDetailTopView topView;
    /**
     * Starts as the "accountid" extra and is replaced by the account id in each response that has
     * an account block; the request, the tab fragments and the Q&A screen all use the current
     * value.
     */
    private String accountId;
    private LoadingView loadingView;

    private OpenCmsClient requestClient;

    /**
     * Holds the category list from the latest response, with the "newest" entry inserted at index
     * 0.
     */
    private List<PlatformCategoryEntity> categories;

    private AutoHorizontalScrollView menuScrollView;
    private LinearLayout tabLayout;
    private ViewPager viewPager;
    private View recommendLine;
    private LinearLayout qaLayout;
    private TextView qaIconView;

    private List<PlatformServiceEntity.ServiceEntity> services;
    private PublicPlatformRecommendServiceView recommendServiceView;

    private PlatformPagerAdapter pagerAdapter;
    /**
     * pageFragments, tabNames and tabViews grow together in buildTabs, so index i in each refers
     * to the same category.
     */
    private List<PlatformHomeFragment> pageFragments = new ArrayList<>();
    private List<String> tabNames = new ArrayList<>();
    private List<TextView> tabViews = new ArrayList<>();
    private PlatformDetailEntity platformAccount;

    private SwipeRefreshLayout refreshLayout;
    private ScrollLayout scrollLayout;
    private OfficialAccountView accountView;

    private String memberId;

    /**
     * Index of the highlighted tab; applyMainData uses it to choose which page to refresh on a
     * reload.
     */
    private int selectedIndex;

    /**
     * Share data from the last response; it stays null until a response arrives.
     */
    private PlatformMainEntity.ShareEntity shareInfo;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read only here, so a login or logout while this screen is open does not change the
        // member id sent with later requests.
        memberId = AccountUtils.getMemberId(this);
        accountId = getIntent().getStringExtra("accountid");
    }

    @Override
    protected void initView() {
        loadingView = (LoadingView) findView(R.id.loading_view);
        loadingView.setLoadingViewBackgroundColor(getResources().getColor(R.color.color_ffffff));
        topView = (PublicPlatformNewsDetailTopView) findView(R.id.top_view);
        topView.setTitleVisible(false);
        topView.setShareVisible(true);
        findView(R.id.share).setOnClickListener(this);
        topView.setOnSubscribeClickListener(this);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(Color.BLUE, Color.RED, Color.GREEN, Color.GRAY);
        refreshLayout.setOnRefreshListener(this);
        scrollLayout = (ScrollLayout) findView(R.id.platform_main_scroll);
        scrollLayout.setOnTopViewStateChanged(this);
        recommendServiceView = (PublicPlatformRecommendServiceView) findView(R.id.recommend_services);
        recommendServiceView.setOnRecommendItemClick(this);
        recommendLine = findView(R.id.recommend_services_line);
        qaLayout = (LinearLayout) findView(R.id.ll_qa);
        qaLayout.setOnClickListener(this);
        qaIconView = (TextView) findView(R.id.tv_qa_icon);
        BgTool.setTextColorAndIcon(this, qaIconView, R.string.text_icon_public_platform_ask, R.color.color_222222, true);
        accountView = (OfficialAccountView) findView(R.id.official_account_view);
        accountView.setOnAttentionClickListener(this);
        menuScrollView = (AutoHorizontalScrollView) findView(R.id.horizontal_menu);
        tabLayout = (LinearLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.platform_viewpager);
        viewPager.addOnPageChangeListener(this);
        // The adapter gets pageFragments while the list is still empty; after buildTabs fills it,
        // applyMainData calls notifyDataSetChanged.
        pagerAdapter = new PlatformPagerAdapter(getSupportFragmentManager(), pageFragments);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    protected void afterViewInit() {
        loadingView.setFailedClickListener(new LoadingView.OnRetryListener() {
            @Override
            public void onRetry() {
                // A retry takes the same full-screen loading path as the first load.
                loadData(true);
            }
        });
        loadData(true);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_platform_detail;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share:
                NewsDetailEntity detailEntity = createShareDetail();
                // Before any response there is no share data, so the share click does nothing.
                if (detailEntity != null)
                    ShareHelper.share(activity, detailEntity, (FiveNewsDetailBottomView) null);
                break;
            case R.id.ll_qa:
                Intent intent = new Intent(PublicPlatformDetailActivity.this, PlatformQaHomeActivity.class);
                intent.putExtra("accountid", accountId);
                startActivity(intent);
                AnimationUtil.setActivityAnimation(PublicPlatformDetailActivity.this, 0);
                break;
            default:
                break;
        }
    }

    private NewsDetailEntity createShareDetail() {
        if (shareInfo == null) {
            return null;
        }
        NewsDetailEntity detailEntity = new NewsDetailEntity();
        detailEntity.setSummary(shareInfo.getDesc());
        detailEntity.setShare_url(shareInfo.getUrl());
        detailEntity.setShare_image(shareInfo.getAvater());
        detailEntity.setTitle(shareInfo.getTitle());
        detailEntity.appId = 308;
        return detailEntity;
    }

    /**
     * Callers pass a non-null entity; the steps after the first block read it directly. The
     * account block may be missing.
     */
    private void applyMainData(PlatformMainEntity platformMainEntity) {
        if (platformMainEntity != null) {
            if (platformMainEntity.getAccount() != null) {
                accountId = platformMainEntity.getAccount().getAccountId();
            }
            if (platformMainEntity.getService() != null) {
                services = platformMainEntity.getService().getList();
            }
        }
        // shareInfo must be set before applyDetail, because applyDetail calls createShareDetail to
        // give the header its share data.
        shareInfo = platformMainEntity.getShare();
        //基本信息
        applyDetail(platformMainEntity.getAccount());
        categories = platformMainEntity.getCategory();
        // A fixed "newest" category is always placed first. Example: a response with 3 categories
        // gives 4 tabs, with "newest" at index 0. With no categories the size is 1, and the tab
        // strip and its divider are hidden.
        categories.add(0, new PlatformCategoryEntity(getResources().getString(R.string.newest)));
        if (categories.size() == 1) {
            menuScrollView.setVisibility(View.GONE);
            findView(R.id.solid_line).setVisibility(View.GONE);
        }
        // The divider above the recommended services shows only when there is at least one
        // service.
        if (services != null && services.size() > 0) {
            recommendLine.setVisibility(View.VISIBLE);
        } else {
            recommendLine.setVisibility(View.GONE);
        }
        recommendServiceView.setServices(services);
        //关注按钮
        platformAccount = platformMainEntity.getAccount();
        if (platformAccount != null) {
            // An isFaq value of 0 hides the Q&A entry; any other value shows it.
            if (platformAccount.getIsFaq() == 0) {
                qaLayout.setVisibility(View.GONE);
            } else {
                qaLayout.setVisibility(View.VISIBLE);
            }
            accountView.bindData(platformAccount, false, accountId);
        }
        //列表信息
        if (pageFragments.size() > 0) {
            ((PlatformHomeFragment) pagerAdapter.getItem(selectedIndex)).refresh();
        } else { //第一次获取数据
            // This branch runs only while pageFragments is empty, which is the first successful
            // load, so tabs and pages are built once; later loads refresh the page at
            // selectedIndex instead.
            buildTabs();
            pagerAdapter.notifyDataSetChanged();
        }
        // Each load resets the highlight and the pager to the "newest" tab. setCurrentItem fires
        // onPageSelected only if the page actually changes, and that calls selectTab again without
        // paging.
        selectTab(0, false);
        viewPager.setCurrentItem(0);
    }

    /**
     * 赋值平台基本信息
     */
    private void applyDetail(PlatformDetailEntity entity) {
        topView.bind(entity, createShareDetail());
    }

    /**
     * 创建类别view
     */
    private void buildTabs() {
        // Only the strip's views are removed here; the parallel lists are appended to, and
        // applyMainData keeps them consistent by calling this only while pageFragments is empty.
        tabLayout.removeAllViews();

        for (int index = 0; index < categories.size(); index++) {
            tabNames.add(categories.get(index).getName());
            PlatformHomeFragment pageFragment = new PlatformHomeFragment();
            pageFragment.setLoadingEnabled(true);

            Bundle arguments = new Bundle();
            // Each page gets the account id current at build time, plus its category's id and
            // name.
            arguments.putString("accountId", accountId);
            arguments.putString("categoryId", categories.get(index).getCategory_id());
            arguments.putString("categoryName", categories.get(index).getName());

            pageFragment.setArguments(arguments);
            pageFragments.add(pageFragment);

            LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.menu_item, null);
            TextView tab = (TextView) view.findViewById(R.id.tab_tv);
            tab.setText(tabNames.get(index));

            // The anonymous listener needs a final copy of the loop index. A tap passes needPager
            // true, so the pager moves along with the highlight.
            final int finalIndex = index;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(finalIndex, true);
                }
            });

            tabLayout.addView(view);
            tabViews.add(tab);
        }
    }

    /**
     * 切换tab，并切换对应的viewpager
     */
    private void selectTab(int newSelectedIndex, boolean needPager) {
        // needPager is false when the call comes from onPageSelected, where setCurrentItem would
        // only re-enter this method through the page listener. The loop runs over tabViews, which
        // keeps the tabs built on the first load.
        selectedIndex = newSelectedIndex;
        for (int index = 0; index < tabViews.size(); index++) {
            if (newSelectedIndex == index) {
                if (needPager) {
                    viewPager.setCurrentItem(newSelectedIndex);
                }
                // Scrolls the strip so the chosen tab is in view. Both branches set 16dp, so only
                // the text color marks the selection.
                menuScrollView.scrollToPosition(newSelectedIndex);
                tabViews.get(index).setTextColor(ActivityUtils.getThemeColor(this));
                tabViews.get(index).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
            } else {
                tabViews.get(index).setTextColor(getResources().getColor(R.color.color_444444));
                tabViews.get(index).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
            }
        }
    }

    /**
     * 打开推荐的服务
     */
    private void openService(PlatformServiceEntity.ServiceEntity serviceEntity) {
        // A local value of 1 is passed as true and any other value as false, together with the
        // service's name and from values and the "Service" label.
        NewsItemOpener.open(PublicPlatformDetailActivity.this, serviceEntity.getName(), serviceEntity.getFrom(), serviceEntity.getLocal() == 1, "Service");
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh loads without the full-screen loading view; the callback in loadData
        // stops the spinner.
        loadData(false);
    }

    /**
     * 公众号主页面请求
     */
    private void loadData(final boolean showLoading) {
        // Only full-screen loads are guarded: a second one is dropped while the loading view is
        // showing. Pull-to-refresh calls skip this check.
        if (showLoading) {
            if (loadingView.isLoading()) {
                return;
            }
            loadingView.showLoading();
        }
        // The returned client is kept so that onDestroy can pass it to cancelApiRequest.
        requestClient = CTMediaCloudRequest.getInstance().requestOAPersonalPage(memberId, 1, 20, accountId, "", PlatformMainEntity.class, new CmsSubscriber<PlatformMainEntity>(PublicPlatformDetailActivity.this) {
            @Override
            public void onSuccess(PlatformMainEntity platformMainEntity) {
                handleData(platformMainEntity);
            }

            public void handleData(PlatformMainEntity platformMainEntity) {
                // A null response shows the no-data view only on a full-screen load. On a refresh
                // the loading view is hidden and the current content stays.
                if (platformMainEntity == null && showLoading) {
                    loadingView.showNoData();
                } else {
                    loadingView.hide();
                }
                // A refresh always ends its spinner here, whether or not data came back.
                if (!showLoading) {
                    stopRefreshing();
                }
                if (platformMainEntity != null) {
                    refreshData(platformMainEntity);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // A failed full-screen load shows the failed view, whose retry listener is set in
                // afterViewInit. A failed refresh stops the spinner and shows a toast, and the
                // page keeps its content.
                if (showLoading) {
                    loadingView.showLoadFailed();
                } else {
                    stopRefreshing();
                    ToastUtils.show(activity, activity.getResources().getString(R.string.platfom_refresh_fail));
                }
            }
        });
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * 刷新模块主页
     *
     * @param platformMainEntity 对应的entity
     */
    private void refreshData(PlatformMainEntity platformMainEntity) {
        // Both old lists are cleared before applyMainData replaces the fields with the lists from
        // the new response.
        if (services != null) {
            services.clear();
        }
        if (categories != null) {
            categories.clear();
        }
        applyMainData(platformMainEntity);
    }

    @Override
    public void onRecommendItemClick(View view, int position) {
        // position indexes the services list that applyMainData handed to recommendServiceView.
        openService(services.get(position));
    }

    @Override
    public void onPageSelected(int position) {
        // needPager is false because the pager is already on this page.
        selectTab(position, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes the last request client from loadData to cancelApiRequest, then releases the
        // account card and detaches the page listener.
        cancelApiRequest(requestClient);
        accountView.release();
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onTopViewStateChanged(final boolean isTopCenterViewVisible, final int scroll) {
        // Pull-to-refresh is enabled only while scroll is zero or less, so it cannot start while
        // the content is scrolled down.
        if (scroll <= 0) {
            refreshLayout.setEnabled(true);
        } else {
            refreshLayout.setEnabled(false);
        }
        if (isTopCenterViewVisible) {
            topView.setTopCenterVisibility(View.VISIBLE);
        } else {
            topView.setTopCenterVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onSubscribeClick(boolean isCancel) {
        // Mirrors a header subscribe click on the account card; isCancel means the subscription
        // was cancelled.
        if (isCancel) {
            accountView.showUnsubscribed();
        } else {
            accountView.showSubscribed();
        }

    }

    @Override
    public void onAttentionClick(boolean isCancel) {
        // The reverse direction: a click on the card sets the header to subscribed unless the
        // click was a cancel.
        topView.setSubscribedState(!isCancel);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
